package com.evribex.mailbox.model.interactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.R;
import com.evribex.mailbox.StandIn;
import com.evribex.mailbox.model.model.UserModel;
import com.evribex.mailbox.model.preferences.Preferences;
import com.evribex.mailbox.model.response.BaseResponse;
import com.evribex.mailbox.model.response.ErrorResponse;
import com.evribex.mailbox.model.response.LoginResponse;
import com.evribex.mailbox.standin.StandInServer;
import com.evribex.mailbox.view.activity.HomeActivity;
import com.evribex.mailbox.view.activity.IntroActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

/** The session calls of UserInteractorImp against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UserInteractorImpTest {
    @Rule
    public final StandIn.Quiet quiet = new StandIn.Quiet();
    private final Context context = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.start();
    }

    /** Records the one callback a call ends with. */
    static class Result<T> implements OnResponse<T>, UserInteractor.OnUserListener, UserInteractor.OnRefreshTokenListener {
        T value;
        ErrorResponse error;
        /**
         * Every callback except the no-argument onNext sets done, so waiting on it ends at the
         * first answer of any kind; failed is set only by onError.
         */
        boolean done;
        boolean failed;

        @Override
        public void onNext(T response) {
            value = response;
            done = true;
        }

        @Override
        public void onError(ErrorResponse errorResponse) {
            error = errorResponse;
            failed = true;
            done = true;
        }

        @Override
        public void onNoInternetConnection() {
            done = true;
        }

        @Override
        public void updateViews(UserModel user) {
            done = true;
        }

        @Override
        public void onSuccess() {
            done = true;
        }

        @Override
        public void onNext() {
        }
    }

    /**
     * The raw Consumer lets one lambda hand the same Result to calls that expect different
     * listener types.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Result<?> await(Consumer<Result> call) {
        Result<?> result = new Result<>();
        call.accept(result);
        StandIn.idleUntil(() -> result.done);
        return result;
    }

    @Test
    public void loginStoresTheTokenAndLoadsTheUser() {
        Result<LoginResponse> login = new Result<>();
        new UserInteractorImp().login(context, "jsmith", "Owner#2024", login);
        StandIn.idleUntil(() -> login.done);

        Preferences preferences = new Preferences(context);
        // Login must store the returned token as TOKEN and the name it was given as
        // LAST_USER_NAME.
        assertEquals(login.value.getToken(), preferences.getPreferenceString(Preferences.TOKEN, null));
        assertEquals("jsmith", preferences.getPreferenceString(Preferences.LAST_USER_NAME, null));

        UserModel[] user = new UserModel[1];
        new UserInteractorImp().getUser(context, true, new UserInteractor.OnUserListener() {
            @Override
            public void updateViews(UserModel loaded) {
                user[0] = loaded;
            }

            @Override
            public void onError(ErrorResponse response) {
            }

            @Override
            public void onNoInternetConnection() {
            }
        });
        StandIn.idleUntil(() -> user[0] != null);
        assertEquals(1001, user[0].getUser_code_num());
        // The one-argument getUser answers synchronously and must give the same user as the one
        // just loaded.
        assertEquals(1001, new UserInteractorImp().getUser(context).getUser_code_num());
    }

    @Test
    public void wrongPasswordComesBackAsTheServersErrorCode() {
        Result<LoginResponse> login = new Result<>();
        new UserInteractorImp().login(context, "jsmith", "wrong", login);
        StandIn.idleUntil(() -> login.done);

        assertNotNull(login.error);
        assertEquals(0, login.error.getStatus());
        assertEquals(4, login.error.getErrors().get(0).getCode());
        // A rejected login must leave TOKEN unset.
        assertEquals(null, new Preferences(context).getPreferenceString(Preferences.TOKEN, null));
    }

    @Test
    public void expiredTokenIsRefreshedAndTheCallRepeated() {
        StandIn.loginAs(server, "jsmith");
        String oldToken = new Preferences(context).getPreferenceString(Preferences.TOKEN, null);
        // With the token expired, the first logout is refused, the interactor refreshes and sends
        // logout again, hence two logout requests in the log and a different token stored.
        server.expireToken(oldToken);

        Result<BaseResponse> logout = new Result<>();
        new UserInteractorImp().logout(context, null, logout);
        StandIn.idleUntil(() -> logout.done);

        assertEquals(1, logout.value.getStatus());
        assertNotEquals(oldToken, new Preferences(context).getPreferenceString(Preferences.TOKEN, null));
        long logouts = server.requestLog.stream().filter(r -> r.endsWith("users/actions/logout")).count();
        assertEquals(2, logouts);

        // A32: the launcher's start and a drawer tap send several calls at once, each refreshing the expired
        // token; the session is kept. A token that was never issued still ends it.
        StandIn.loginAs(server, "jsmith");
        server.expireToken(new Preferences(context).getPreferenceString(Preferences.TOKEN, null));
        // The count taken here lets the later check see only the refreshes that the launcher and
        // the drawer cause.
        long refreshes = refreshes();
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        StandIn.fromDrawer(R.id.nav_folders);
        StandIn.idleUntil(() -> !server.busy(300));
        // More than one refresh shows that the parallel calls each refreshed, and the stored token
        // shows none of them ended the session.
        assertTrue(refreshes() - refreshes > 1);
        assertNotNull(new Preferences(context).getPreferenceString(Preferences.TOKEN, null));

        // With an unknown token the home screen's loading clears TOKEN; it is then set again to
        // check the code that a direct refresh returns.
        new Preferences(context).setPreferenceString(Preferences.TOKEN, "never-issued");
        StandIn.home();
        assertNull(new Preferences(context).getPreferenceString(Preferences.TOKEN, null));
        new Preferences(context).setPreferenceString(Preferences.TOKEN, "never-issued");
        assertEquals(12, await(r -> new UserInteractorImp().refreshToken(context, r)).error.getErrors().get(0).getCode());
    }

    @Test
    public void aCallOrARefreshThatLosesItsConnectionEndsInAnError() {
        StandIn.loginAs(server, "jsmith");
        HashMap<String, String> fields = new HashMap<>();
        fields.put("full_name", "John Smith");
        // With these three routes dropped, each of the three calls must end in onError.
        server.dropped.addAll(List.of("users/actions/me", "users/1001", "accounts/1"));
        assertTrue(await(r -> new UserInteractorImp().getUser(context, true, r)).failed);
        assertTrue(await(r -> new UserInteractorImp().updateUser(context, 1001, fields, r)).failed);
        assertTrue(await(r -> new UserInteractorImp().updateAccount(context, 1, fields, r)).failed);

        server.dropped.clear();
        // Now only refresh is dropped: getUser meets the expired token, its refresh loses the
        // connection, and that must reach the listener as an error.
        server.dropped.add("users/actions/refresh");
        server.expireToken(new Preferences(context).getPreferenceString(Preferences.TOKEN, null));
        assertTrue(await(r -> new UserInteractorImp().getUser(context, true, r)).failed);
    }

    private long refreshes() {
        return server.requestLog.stream().filter(r -> r.endsWith("users/actions/refresh")).count();
    }
}
