/*
 * Entry screen that shows a four-page swipeable intro with login and sign-up buttons, and sends
 * users who already have a stored token straight to home. onCreate starts an anonymous Firebase
 * sign-in, then checks for a saved session and the enable_intro flag, then builds the pager and
 * buttons; either check may start another activity and call finish, and onCreate still runs to the
 * end. When the stored token does not belong to the original user, the content is hidden behind a
 * loading dialog until SwitchUserBackUtils calls back. The static pagerPosition keeps the last
 * intro page across instances: it is saved when leaving for login or sign-up, restored when the
 * pager is built, and reset to 0 by resetPagerPosition.
 */
package com.evribex.mailbox.view.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evribex.mailbox.Interfaces.OnSwitchBackUserListener;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.model.UserModel;
import com.evribex.mailbox.model.preferences.Preferences;
import com.evribex.mailbox.utils.SwitchUserBackUtils;
import com.evribex.mailbox.view.adapter.IntroViewPagerAdapter;

import java.util.ArrayList;

public class IntroActivity extends AppCompatActivity {

    @BindView(R.id.introViewPager)
    ViewPager introViewPager;
    @BindView(R.id.introTabs)
    TabLayout introTabs;
    @BindView(R.id.loginButton)
    Button loginButton;
    @BindView(R.id.signUpButton)
    Button signUpButton;

    IntroViewPagerAdapter introViewPagerAdapter;

    private FirebaseAuth mAuth;

    private MaterialDialog loadingDialog;

    /**
     * Static, so the saved page outlives this instance and is read by the next one created in the
     * same process.
     */
    private static int pagerPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        ButterKnife.bind(this);

        // Sign-in is asynchronous: the listener stores the UID under AUTHOR_ID only on success
        // with a non-null user, and both failures and exceptions are ignored so the intro still
        // loads.
        try {
            mAuth = FirebaseAuth.getInstance();
            mAuth.signInAnonymously().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    FirebaseUser user = mAuth.getCurrentUser();
                    if (user != null) {
                        Preferences preferences = new Preferences(getApplicationContext());
                        preferences.setPreferenceString("AUTHOR_ID", user.getUid());
                    }

                }
            });
        }catch (Exception e)
        {

        }

        // Both checks may start another activity and finish this one; the window and pager setup
        // below still run afterwards because finish does not end onCreate.
        checkIfUserLoggedIn();
        checkIfIntroEnabled();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The light-status-bar flag, which draws dark icons on the white bar, exists only from API
        // 23; older versions get the transparent_black color instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent_black));
        }

        initViewPager();
        initButtons();
    }

    private void initViewPager() {
        ArrayList<IntroViewPagerAdapter.IntroPage> introPages = new ArrayList<>();

        IntroViewPagerAdapter.IntroPage introPage1 = new IntroViewPagerAdapter.IntroPage(
                R.drawable.logo,
                "Welcome to Inkwell Courier",
                "Get a Virtual Mailing Address"
        );
        IntroViewPagerAdapter.IntroPage introPage2 = new IntroViewPagerAdapter.IntroPage(
                R.drawable.into_24h,
                "Access your mail 24/7/365",
                "No more driving to the post office or calling to see if you have any mail in your mailbox"
        );
        IntroViewPagerAdapter.IntroPage introPage3 = new IntroViewPagerAdapter.IntroPage(
                R.drawable.intro_world,
                "Regardless of where you are",
                "View your mail and package deliveries online, then tell us what to do"
        );
        IntroViewPagerAdapter.IntroPage introPage4 = new IntroViewPagerAdapter.IntroPage(
                R.drawable.intro_mobile,
                "From any mobile device or tablet",
                "From your PC or Mac, Android or iPhone.\nManage your physical mail remotely"
        );
        introPages.add(introPage1);
        introPages.add(introPage2);
        introPages.add(introPage3);
        introPages.add(introPage4);

        introViewPagerAdapter = new IntroViewPagerAdapter(introPages);

        introViewPager.setAdapter(introViewPagerAdapter);
        // Restores the page saved by savePosition, or page 0 after resetPagerPosition or on first
        // use.
        introViewPager.setCurrentItem(pagerPosition);
        introTabs.setupWithViewPager(introViewPager);

        // Adds horizontal spacing between the tab indicator dots
        for (int i = 0; i < introTabs.getTabCount(); i++) {
            // The tab views sit inside the TabLayout's first child; setMargins takes pixels, so
            // each dot gets 8 px on each side rather than a density-scaled value.
            View tab = ((ViewGroup) introTabs.getChildAt(0)).getChildAt(i);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            p.setMargins(8, 0, 8, 0);
            tab.requestLayout();
        }

    }

    private void initButtons() {
        signUpButton.setOnClickListener(view -> startSignUpActivity());
        loginButton.setOnClickListener(view -> startLoginActivity());
    }

    private void checkIfUserLoggedIn() {
        Preferences preferences = new Preferences(this);

        // Any stored token counts as a session, whether or not it is still valid.
        if (preferences.getPreferenceString(Preferences.TOKEN, null) != null) {
            SwitchUserBackUtils switchUserBackUtils = new SwitchUserBackUtils(
                    preferences.getPreferenceString(Preferences.TOKEN, null), this);

            // A token that is not the original user's is switched back first; both callbacks,
            // success and no connection, dismiss the dialog and go home.
            if (!switchUserBackUtils.checkIfOriginalUser()) {
                hideIntroContent();
                switchUserBackUtils.switchUserBack(new OnSwitchBackUserListener() {
                    @Override
                    public void onSwitchBack() {
                        showLoadingDialog(false);
                        startHomeActivity();
                    }

                    @Override
                    public void onNoInternetConnection() {
                        showLoadingDialog(false);
                        startHomeActivity();
                    }
                });
            } else {
                // The original user goes to home directly, without the loading dialog.
                startHomeActivity();
            }

        }
    }

    private void checkIfIntroEnabled() {
        // When the resource flag is off, the intro is skipped and login opens directly, unless a
        // stored session already went to home.
        if (!getResources().getBoolean(R.bool.enable_intro) && new Preferences(this).getPreferenceString(Preferences.TOKEN, null) == null) {
            startLoginActivity();
        }

    }

    /**
     * Sets the saved page back to the first one, so the next intro opens at page 0.
     */
    public static void resetPagerPosition() {
        pagerPosition = 0;
    }

    private void startLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        // The position is saved while the pager still shows the current page, before finish ends
        // this activity.
        savePosition();
        finish();
    }

    private void startSignUpActivity() {
        Intent intent = new Intent(getApplicationContext(), SignUpAddressesActivity.class);
        startActivity(intent);
        savePosition();
        finish();
    }

    private void startHomeActivity() {

        // When a stored user object exists, its user code becomes the Crashlytics user id, so
        // crash reports after this point carry it.
        UserModel userModel = new Preferences(this).getPreferenceObject(Preferences.USER_OBJECT, UserModel.class);
        if (userModel != null) {
            FirebaseCrashlytics.getInstance().setUserId(String.valueOf(userModel.getUser_code_num()));
        }

        Intent intent = new Intent(this, HomeActivity.class);
        // Extras that launched the intro are forwarded unchanged to HomeActivity.
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();

    }

    private void savePosition() {
        pagerPosition = introViewPager.getCurrentItem();
    }

    private void hideIntroContent() {
        loginButton.setVisibility(View.INVISIBLE);
        signUpButton.setVisibility(View.INVISIBLE);
        introTabs.setVisibility(View.INVISIBLE);
        introViewPager.setVisibility(View.INVISIBLE);
        showLoadingDialog(true);
    }

    private void showLoadingDialog(Boolean isShow) {
        // The dialog is built once, cannot be cancelled by the user, and is reused for both
        // showing and dismissing.
        if (loadingDialog == null) {
            loadingDialog = new MaterialDialog.Builder(IntroActivity.this)
                    .progress(true, 0)
                    .content("Loading")
                    .cancelable(false)
                    .build();
        }

        if (isShow) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }
}
