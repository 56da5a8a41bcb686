/*
 * Drives the USPS introduction screen under Robolectric against an in-process server, clicking its
 * buttons and then checking the server's recorded state and the intents or files the screen
 * produced. setUp signs in, opens the screen from the drawer and waits until the officer list
 * holds its first row, so every test starts from one prefilled row. Tests wait on background work
 * by idling until a condition holds, and they read server.state only while holding its lock.
 */
package com.evribex.mailbox.view.fragment.usps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.evribex.mailbox.R;
import com.evribex.mailbox.StandIn;
import com.evribex.mailbox.model.preferences.Preferences;
import com.evribex.mailbox.standin.StandInServer;
import com.evribex.mailbox.view.Screen;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** USPS Form 1583: filled, notarized online and downloaded, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UspsIntroductionFragmentTest {
    @Rule
    public final StandIn.Quiet quiet = new StandIn.Quiet();
    private StandInServer server;
    private UspsIntroductionFragment screen;

    @Before
    public void setUp() {
        server = StandIn.start();
        StandIn.loginAs(server, "jsmith");
        screen = StandIn.fromDrawer(R.id.nav_account_settings, R.id.nav_usps);
        // The rows fill in the background, and field(0, ...) in the first test relies on this row
        // being present.
        StandIn.idleUntil(() -> screen.officersLayout.getChildCount() == 1);
    }

    private String field(int row, int id) {
        // Reads one input of an officer row by index: row 0 is the row loaded at setup, and later
        // rows come from addOfficer.
        return ((TextInputLayout) screen.officersLayout.getChildAt(row).findViewById(id)).getEditText().getText().toString();
    }

    /** Adds an officer row and fills it as the user does. */
    private void addOfficer(String firstName, String lastName, String title) {
        screen.addOfficerButton.performClick();
        // The new row is taken as the last child, which relies on the button appending rows at the
        // end.
        View row = screen.officersLayout.getChildAt(screen.officersLayout.getChildCount() - 1);
        ((TextInputLayout) row.findViewById(R.id.officerFirstNameInputLayout)).getEditText().setText(firstName);
        ((TextInputLayout) row.findViewById(R.id.officerLastNameInputLayout)).getEditText().setText(lastName);
        ((TextInputLayout) row.findViewById(R.id.officerTitleInputLayout)).getEditText().setText(title);
    }

    private Intent awaitStartedActivity() {
        ShadowActivity activity = shadowOf(screen.getActivity());
        // A one-element array lets the lambda keep the intent it polled, because a lambda can only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so a second call waits for the
        // next started activity.
        StandIn.idleUntil(() -> (started[0] = activity.getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void formIsFilledNotarizedOnlineAndDownloaded() throws Exception {
        assertEquals("John", field(0, R.id.officerFirstNameInputLayout));
        assertEquals("President", field(0, R.id.officerTitleInputLayout));
        addOfficer("Jane", "Doe", "Secretary");

        screen.notarizeButton.performClick();
        Intent session = awaitStartedActivity();
        assertEquals(Intent.ACTION_VIEW, session.getAction());
        // Holding the lock keeps the server from changing its collections while they are read.
        synchronized (server.state) {
            List<JsonObject> forms = server.state.all("consent_forms");
            assertEquals(1, forms.size());
            // The opened session must be the URL stored with the single consent form.
            assertEquals(forms.get(0).get("url").getAsString(), session.getDataString());
            // Two officers are expected: the preloaded row plus the one added above.
            assertEquals(2, server.state.where("corporate_officers", "account_id", 1).size());
        }

        screen.downloadButton.performClick();
        Intent chooser = awaitStartedActivity();
        // The download starts a chooser, and the type is checked on the intent it wraps.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", view.getType());
        File form = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "usps-form-1583.pdf");
        // ISO-8859-1 maps each byte to exactly one char, so the binary PDF decodes without loss
        // and its text markers can be searched.
        String pdf = new String(Files.readAllBytes(form.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF-1.4"));
        assertTrue(pdf, pdf.contains("(Applicant: John Smith, mailbox #2041 at Evribex Mailbox Downtown)"));
        assertTrue(pdf, pdf.contains("(Corporate officer: Jane Doe, Secretary)"));
        assertTrue(pdf.endsWith("%%EOF\n"));
    }

    @Test
    public void aDownloadWhoseExpiredTokenCannotBeRefreshedEndsInAnError() {
        Context context = RuntimeEnvironment.getApplication();
        // The stored token is expired and refresh calls are listed in server.dropped, so the retry
        // the app attempts cannot succeed and only the general error toast is expected.
        server.expireToken(new Preferences(context).getPreferenceString(Preferences.TOKEN, null));
        server.dropped.add("users/actions/refresh");
        screen.downloadButton.performClick();
        Screen.awaitToast(context.getString(R.string.error_general));
    }

    @Test
    public void anIncompleteOfficerIsRefusedByTheServer() {
        // The empty title belongs to the second officer (index 1), which is why the server's
        // message names corporate_officers.1.title.
        addOfficer("Jane", "Doe", "");
        screen.notarizeButton.performClick();
        StandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("corporate_officers.1.title is required", ShadowToast.getTextOfLatestToast());
        synchronized (server.state) {
            // A refused request must leave no consent form behind.
            assertTrue(server.state.all("consent_forms").isEmpty());
        }
    }
}
