/*
 * Lets a user close their account after ticking three check boxes and confirming in a dialog.
 * onCreate binds the views, loads the saved user and the Doorbell settings from Preferences, and
 * creates the presenter. It also builds a support note with tappable phone and email links from
 * the user's store. The close menu item stays disabled until all three boxes are checked. Choosing
 * it opens a dialog whose confirm button optionally sends the typed comment as Doorbell feedback,
 * then asks the presenter to close the account by id. The presenter answers through
 * showToastMessage and logout, which finishes with RESULT_OK.
 */
package com.evribex.mailbox.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evribex.mailbox.R;
import com.evribex.mailbox.model.model.UserModel;
import com.evribex.mailbox.model.preferences.Preferences;
import com.evribex.mailbox.presenter.CloseAccountPresenter;
import com.evribex.mailbox.presenter.CloseAccountPresenterImp;
import com.evribex.mailbox.view.CloseAccountView;

import io.doorbell.android.DoorbellApi;

import java.util.ArrayList;

import org.json.JSONObject;

public class CloseAccountActivity extends BaseActivity implements CloseAccountView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Null until onCreateOptionsMenu runs, which is why every check box listener tests it before
     * use.
     */
    MenuItem closeAccountMenuItem;

    @BindView(R.id.checkBox1)
    CheckBox checkBox1;

    @BindView(R.id.checkBox2)
    CheckBox checkBox2;

    @BindView(R.id.checkBox3)
    CheckBox checkBox3;

    @BindView(R.id.closeAccountNote2)
    TextView closeAccountNote2;

    @BindView(R.id.desc1)
    TextView desc1;

    DoorbellApi doorbellApi;
    /**
     * The same saved user read in onCreate; the dialog takes the feedback email from it.
     */
    UserModel user;
    CloseAccountPresenter closeAccountPresenter;
    /**
     * Captured once in onCreate so the confirm button closes the account that was saved when the
     * screen opened.
     */
    int accountId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_account);
        ButterKnife.bind(this);

        initToolbar();

        initCheckBoxes();

        Preferences preferences = new Preferences(this);
        UserModel userModel = preferences.getPreferenceObject(Preferences.USER_OBJECT, UserModel.class);
        user = userModel;
        // Values stored in Preferences take precedence; the string resources are only the
        // defaults.
        String doorbellAppId = preferences.getPreferenceString(Preferences.SETTING_DOORBELL_APP_ID, getString(R.string.doorbell_id));
        String doorbellApiKey = preferences.getPreferenceString(Preferences.SETTING_DOORBELL_API_KEY, getString(R.string.doorbell_key));

        //Initialize the Doorbell Api
        doorbellApi = new DoorbellApi(this);
        // Long.parseLong throws NumberFormatException if the stored or default app id is not a
        // decimal number, which aborts onCreate.
        doorbellApi.setAppId(Long.parseLong(doorbellAppId));
        doorbellApi.setApiKey(doorbellApiKey);

        closeAccountPresenter = new CloseAccountPresenterImp(this, this);

        // desc1 gets a link movement method so any links already in its text respond to taps.
        desc1.setMovementMethod(LinkMovementMethod.getInstance());

        String support_phone = userModel.getStore().getSupport_phone();
        String support_email = userModel.getStore().getSupport_email();

        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.close_account_support_1));
        // The phone part is optional and is skipped when the phone is null or empty; the email
        // part below is always appended.
        if (support_phone != null && !support_phone.isEmpty()) {
            SpannableString support_dialog = new SpannableString(" " + support_phone+ " or");
            // The span runs from index 1 to 1 plus the phone length, covering just the number and
            // skipping the leading space and the trailing " or". Example: phone "12" gives " 12
            // or" with the span over indexes 1 to 3, which is "12".
            support_dialog.setSpan(new URLSpan("tel:" + support_phone), 1, " ".length() + support_phone.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(support_dialog);
        }

        SpannableString support_email_mail = new SpannableString(" " + support_email);
        // Same layout as the phone: index 0 is the space, and the link covers the rest of the
        // string, the full email.
        support_email_mail.setSpan(new URLSpan("mailto:" + support_email), 1, " ".length() + support_email.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(support_email_mail);

        closeAccountNote2.setText(builder);
        // Without a link movement method the URLSpans render but taps on them do nothing.
        closeAccountNote2.setMovementMethod(LinkMovementMethod.getInstance());

        accountId = userModel.getAccount().getId();
    }

    /**
     * Method that initalize the toolbar on the view
     */
    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_arrow);
        toolbar.setTitle(getString(R.string.close_account));
    }

    /**
     * All three listeners apply one rule: the close item is enabled only when every box is
     * checked. Each re-reads all three boxes rather than trusting its own isChecked. They use
     * closeAccountMenuItem, which onCreateOptionsMenu sets; before it exists (a restored state is
     * applied first), onCreateOptionsMenu reads the boxes itself.
     */
    private void initCheckBoxes() {
        checkBox1.setOnCheckedChangeListener((buttonView, isChecked) -> {
            boolean isEnabled = checkBox1.isChecked() && checkBox2.isChecked() && checkBox3.isChecked();
            if (closeAccountMenuItem != null) closeAccountMenuItem.setEnabled(isEnabled);
        });

        checkBox2.setOnCheckedChangeListener((buttonView, isChecked) -> {
            boolean isEnabled = checkBox1.isChecked() && checkBox2.isChecked() && checkBox3.isChecked();
            if (closeAccountMenuItem != null) closeAccountMenuItem.setEnabled(isEnabled);
        });

        checkBox3.setOnCheckedChangeListener((buttonView, isChecked) -> {
            boolean isEnabled = checkBox1.isChecked() && checkBox2.isChecked() && checkBox3.isChecked();
            if (closeAccountMenuItem != null) closeAccountMenuItem.setEnabled(isEnabled);
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The item's enabled state is set right after inflation from the current boxes, and
        // returning true lets the menu be displayed.
        getMenuInflater().inflate(R.menu.menu_close_account, menu);

        //Keep the close account item disabled until all boxes are checked
        closeAccountMenuItem = menu.findItem(R.id.close_account);
        closeAccountMenuItem.setEnabled(checkBox1.isChecked() && checkBox2.isChecked() && checkBox3.isChecked());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            //Here we handle the click on the home icon button
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.close_account:
                onCloseAccount();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /*
     Asks for confirmation and an optional comment; a non-empty comment is sent
     as feedback before the account is closed.
     */
    private void onCloseAccount() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_close_account, null);
        EditText commentEditText = dialogView.findViewById(R.id.commentEditBox);
        dialog.setTitle(R.string.close_account);
        // The confirm handler sends feedback only when the comment is non-empty, then always
        // closes the account; the feedback call does not gate the close.
        dialog.setPositiveButton(R.string.close_account, (dialog1, which) -> {
            //Get the text to create a feed back
            if (!commentEditText.getText().toString().isEmpty()) {
                //Tag to send at the feed back
                ArrayList<String> tagsToSendFeedBack = new ArrayList<>();
                // Every feedback sent from here carries the single tag "Close Account".
                tagsToSendFeedBack.add("Close Account");
                //Set the tags to send
                doorbellApi.setTags(tagsToSendFeedBack);
                //Set the user email
                String emailUser = "";
                // With no saved user the feedback is sent with an empty email string.
                if (user != null) {
                    emailUser = user.getEmail();
                }
                //Send the feed back
                doorbellApi.sendFeedback(commentEditText.getText().toString(), emailUser, new JSONObject(), "");
            }
            // Uses the account id captured in onCreate, not one re-read at this point.
            closeAccountPresenter.closeAccount(accountId);
        });
        // Cancelling only dismisses the dialog; no feedback is sent and the account is not closed.
        dialog.setNegativeButton(R.string.cancel, (dialog1, which) -> dialog1.dismiss());
        dialog.setView(dialogView);
        dialog.show();
    }

    @Override
    public void showToastMessage(int messageId) {
        Toast.makeText(this, messageId, Toast.LENGTH_LONG).show();
    }

    @Override
    public void logout() {
        // Returns RESULT_OK with an empty intent to the activity that started this one, then
        // finishes.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }
}
