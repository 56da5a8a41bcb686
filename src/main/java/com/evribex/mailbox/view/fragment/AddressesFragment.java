/*
 * Loads the addresses page by page, and the user's store, through an AddressesPresenterImp that is
 * handed this fragment as its view. The store id comes from the user object saved in Preferences,
 * so that user must already be saved when the view is created. setStore fills in the store name
 * and its day-by-day hours and shows the call button. showMakeCallDialog reads the store kept by
 * setStore, so setStore must have run first.
 */
package com.evribex.mailbox.view.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evribex.mailbox.R;
import com.evribex.mailbox.model.model.StoreModel;
import com.evribex.mailbox.model.model.UserModel;
import com.evribex.mailbox.model.preferences.Preferences;
import com.evribex.mailbox.model.response.AddressesResponse;
import com.evribex.mailbox.presenter.AddressesPresenter;
import com.evribex.mailbox.presenter.AddressesPresenterImp;
import com.evribex.mailbox.utils.FirebaseAnalyticsUtils;
import com.evribex.mailbox.view.AddressesView;
import com.evribex.mailbox.view.adapter.AddressesAdapter;

import java.text.DateFormatSymbols;
import java.util.ArrayList;

/**
 * The account's mailbox addresses and the store they belong to, with its opening hours and a call
 * button. Without the call permission the button asks for it with request code 2, and
 * HomeActivity calls showMakeCallDialog once it is granted.
 */
public class AddressesFragment extends Fragment implements AddressesView {
    /**
     * The request is made on the activity, so the permission result reaches the activity, not this
     * fragment.
     */
    static final int CALL_PERMISSION_REQUEST = 2;

    @BindView(R.id.storeName)
    TextView storeName;
    @BindView(R.id.storeHours)
    TextView storeHours;
    @BindView(R.id.callButton)
    Button callButton;
    @BindView(R.id.addressesRecyclerView)
    RecyclerView addressesRecyclerView;

    private AddressesPresenter presenter;
    /**
     * Created once per fragment instance, so a recreated view is attached to the same adapter.
     */
    private final AddressesAdapter adapter = new AddressesAdapter();
    private StoreModel store;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_addresses, container, false);
        ButterKnife.bind(this, view);
        getActivity().setTitle(R.string.nav_my_addresses);

        addressesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        addressesRecyclerView.setAdapter(adapter);
        callButton.setOnClickListener(v -> {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                showMakeCallDialog();
            else
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, CALL_PERMISSION_REQUEST);
        });

        // getStore() on this user gives the id for the store request below.
        UserModel user = new Preferences(getContext()).getPreferenceObject(Preferences.USER_OBJECT, UserModel.class);
        presenter = new AddressesPresenterImp(this);
        // Asking for page 1 starts the chain that showAddresses continues.
        presenter.getAddresses(getContext(), 1);
        presenter.getStore(getContext(), user.getStore().getId());
        return view;
    }

    /** Pages are loaded one after the other (the list scrolls with the screen) until an empty one. */
    @Override
    public void showAddresses(ArrayList<AddressesResponse.Data.AccountAddress> addresses, int page, int mailboxAliasId) {
        // Page 1 replaces what the adapter holds, which keeps a reload from doubling the list;
        // later pages are appended.
        if (page == 1)
            adapter.setAddresses(addresses, mailboxAliasId);
        else
            adapter.addAddresses(addresses, mailboxAliasId);
        // An empty page ends the chain. If pages 1 and 2 hold rows and page 3 is empty, three
        // requests are made.
        if (!addresses.isEmpty())
            presenter.getAddresses(getContext(), page + 1);
    }

    @Override
    public void setStore(StoreModel store) {
        this.store = store;
        storeName.setText(store.getBusiness_name());
        storeHours.setText(getOpeningHours(store));
        callButton.setVisibility(View.VISIBLE);
    }

    /** One line a day, e.g. "Friday: 09:00 - 12:30, 13:30 - 17:00" or "Sunday: Closed". */
    private String getOpeningHours(StoreModel store) {
        // The weekday names are indexed from 1 (Sunday) to 7 (Saturday); index 0 holds no day.
        String[] weekdays = DateFormatSymbols.getInstance().getWeekdays();
        ArrayList<String> lines = new ArrayList<>();
        // Each server day becomes one line. Day 1 maps to 1 % 7 + 1 = 2, Monday; day 7 maps to 0 +
        // 1 = 1, Sunday.
        for (StoreModel.StoreBusinessDays day : store.getStore_business_days()) {
            ArrayList<String> shifts = new ArrayList<>();
            for (StoreModel.StoreBusinessShift shift : day.getStoreBusinessShifts())
                shifts.add(shift.getTimeFrom().substring(0, 5) + " - " + shift.getTimeTo().substring(0, 5));
            // A day marked as a holiday, or one with no shifts, reads as closed.
            String hours = day.isHoliday() || shifts.isEmpty() ? getString(R.string.store_closed) : TextUtils.join(", ", shifts);
            // The server counts days 1 (Monday) to 7 (Sunday), Calendar 1 (Sunday) to 7 (Saturday).
            lines.add(weekdays[day.getDay() % 7 + 1] + ": " + hours);
        }
        return TextUtils.join("\n", lines);
    }

    /** Asks before calling the store; the call itself needs the CALL_PHONE permission. */
    public void showMakeCallDialog() {
        // The number is formatted as a US number for display only; the call itself uses the raw
        // number.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.call)
                .setMessage(PhoneNumberUtils.formatNumber(store.getSupport_phone(), "US"))
                .setPositiveButton(R.string.call, (dialog, which) -> {
                    new FirebaseAnalyticsUtils(getContext()).sendCallEvent();
                    // ACTION_CALL places the call at once, without a dialer screen, which is why
                    // the CALL_PHONE permission is needed.
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", store.getSupport_phone(), null)));
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel())
                .show();
    }

    @Override
    public void showToastMessage(int messageId) {
        Toast.makeText(getContext(), messageId, Toast.LENGTH_LONG).show();
    }
}
