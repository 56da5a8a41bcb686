package com.evribex.mailbox.view.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.evribex.mailbox.Interfaces.OnStorePlansListener;
import com.evribex.mailbox.Interfaces.OnTabChangedListener;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.response.StorePlansResponse;
import com.evribex.mailbox.view.fragment.signup.SignUpAccountFragment;
import com.evribex.mailbox.view.fragment.signup.SignUpPaymentFragment;

import java.util.List;

/**
 * The sign-up steps for the address chosen in SignUpAddressesActivity (extras BRAND_ADDRESS_FEATURE,
 * BRAND_STORE_ID, BRAND_ADDRESS_ID, which the steps read): first the account and plan
 * (SignUpAccountFragment, which registers the lead), then billing address and card
 * (SignUpPaymentFragment, which creates the account). Back and the toolbar's arrow go one step
 * back; from the first step they leave.
 */
public class SignUpActivity extends BaseActivity implements OnTabChangedListener, OnStorePlansListener {
    private static final String ACCOUNT_TAG = "SIGN_UP_ACCOUNT";
    private static final String PAYMENT_TAG = "SIGN_UP_PAYMENT";

    SignUpAccountFragment accountFragment;
    SignUpPaymentFragment paymentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_arrow);

        // After a re-creation the fragment manager brings the steps back; only the listeners are
        // set again.
        FragmentManager fragmentManager = getSupportFragmentManager();
        accountFragment = (SignUpAccountFragment) fragmentManager.findFragmentByTag(ACCOUNT_TAG);
        paymentFragment = (SignUpPaymentFragment) fragmentManager.findFragmentByTag(PAYMENT_TAG);
        if (accountFragment == null) {
            accountFragment = new SignUpAccountFragment();
            fragmentManager.beginTransaction().add(R.id.sign_up_container, accountFragment, ACCOUNT_TAG).commit();
        }
        accountFragment.setOnTabChangedListener(this);
        accountFragment.setOnStorePlansListener(this);
        setTitle(paymentFragment == null ? R.string.sign_up_account_title : R.string.sign_up_payment_title);
    }

    /**
     * The lead is registered: on to billing address and card, with the account and plan entered.
     */
    @Override
    public void nextTab() {
        paymentFragment = SignUpPaymentFragment.newInstance(accountFragment.getSignUpAccount(), accountFragment.getSelectedStorePlan());
        getSupportFragmentManager().beginTransaction()
                .hide(accountFragment)
                .add(R.id.sign_up_container, paymentFragment, PAYMENT_TAG)
                .commit();
        setTitle(R.string.sign_up_payment_title);
    }

    @Override
    public void prevTab() {
        if (paymentFragment == null) {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .remove(paymentFragment)
                .show(accountFragment)
                .commit();
        paymentFragment = null;
        setTitle(R.string.sign_up_account_title);
    }

    /**
     * A store without plans can't be signed up for.
     */
    @Override
    public void onStorePlansLoaded(List<StorePlansResponse.StorePlanModel> plans) {
        if (plans.isEmpty()) {
            showToastMessage(R.string.sign_up_no_plans);
            finish();
        }
    }

    /**
     * On the first step the account fragment handles the arrow itself (its prevTab leaves).
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && paymentFragment != null) {
            prevTab();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        prevTab();
    }
}
