package com.evribex.mailbox;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.Menu;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.evribex.mailbox.api.NetworkManager;
import com.evribex.mailbox.model.interactor.UserInteractor;
import com.evribex.mailbox.model.interactor.UserInteractorImp;
import com.evribex.mailbox.model.model.UserModel;
import com.evribex.mailbox.model.preferences.Preferences;
import com.evribex.mailbox.model.response.ErrorResponse;
import com.evribex.mailbox.standin.StandInServer;
import com.evribex.mailbox.utils.AccountStatusUtils;
import com.evribex.mailbox.view.activity.HomeActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Test support: the mailbox stand-in server, back at its seed, with the app pointed at it; a seed
 * user's session; the home screen and the screens its drawer opens; waiting for what the app's
 * RxJava calls post to the main looper.
 */
public final class StandIn {
    private StandIn() {
    }

    /** Starts the stand-in (once per sandbox), resets it to its seed and forgets any session here. */
    public static StandInServer start() {
        try {
            StandInServer server = StandInServer.start();
            server.reset();
            Context context = RuntimeEnvironment.getApplication();
            new Preferences(context).clearAll();
            NetworkManager.getInstance(context).clear(context);
            AccountStatusUtils.setIsSuspendedActivityOpened(false);
            // FileProvider keeps the folders of the first test that shared a file; each test has
            // its own app folders
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
            return server;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A session of the seed user as after a login: the token and the user the app loaded. */
    public static UserModel loginAs(StandInServer server, String username) {
        Context context = RuntimeEnvironment.getApplication();
        new Preferences(context).setPreferenceString(Preferences.TOKEN, server.tokenFor(username));
        UserModel[] loaded = new UserModel[1];
        new UserInteractorImp().getUser(context, true, new UserInteractor.OnUserListener() {
            @Override
            public void updateViews(UserModel user) {
                loaded[0] = user;
            }

            @Override
            public void onError(ErrorResponse response) {
                throw new AssertionError("user not loaded");
            }

            @Override
            public void onNoInternetConnection() {
                throw new AssertionError("offline");
            }
        });
        idleUntil(() -> loaded[0] != null);
        return loaded[0];
    }

    /** The home screen of the signed-in session once its own loading (user, folders, counts, inbox) is done. */
    public static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idleUntil(() -> !serverBusy());
        return home;
    }

    /**
     * The home screen of the signed-in session, as the app opens it after login, with the drawer
     * items tapped in turn (a sub-menu's item after the item that opens it); returns the screen
     * the last one shows.
     */
    @SuppressWarnings("unchecked")
    public static <F extends Fragment> F fromDrawer(int... menuItems) {
        HomeActivity home = home();
        for (int item : menuItems) {
            for (int navigationView : new int[] {R.id.nav_view, R.id.nav_settings, R.id.nav_support}) {
                Menu menu = ((NavigationView) home.findViewById(navigationView)).getMenu();
                if (menu.findItem(item) != null) {
                    menu.performIdentifierAction(item, 0);
                    break;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return (F) home.getSupportFragmentManager().findFragmentById(R.id.fragmentsContainer);
    }

    private static boolean serverBusy() {
        try {
            return StandInServer.start().busy(300);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A rule for tests that start the home screen: after the test it waits for the calls still
     * under way, so that none answers into the next test.
     */
    public static class Quiet extends ExternalResource {
        @Override
        protected void after() {
            idleUntil(() -> !serverBusy());
        }
    }

    /** Runs the main looper until the condition holds (the network threads are real: real time). */
    public static void idleUntil(BooleanSupplier condition) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long deadline = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        while (true) {
            main.idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() - deadline > 0) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
