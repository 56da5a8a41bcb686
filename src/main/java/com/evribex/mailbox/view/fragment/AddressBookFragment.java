/*
 * Shows the saved destinations in a list, using an AddressBookPresenterImp that is handed this
 * fragment as its view. Adding and editing both open AddShipmentDestinationActivity under one
 * request code, and only a successful result reloads the whole list. Deleting asks for
 * confirmation, then removes just that one row.
 */
package com.evribex.mailbox.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evribex.mailbox.R;
import com.evribex.mailbox.model.model.ShipmentDestinationModel;
import com.evribex.mailbox.presenter.AddressBookPresenter;
import com.evribex.mailbox.presenter.AddressBookPresenterImp;
import com.evribex.mailbox.view.AddressBookView;
import com.evribex.mailbox.view.activity.AddShipmentDestinationActivity;
import com.evribex.mailbox.view.adapter.ShipmentDestinationsAdapter;

import java.util.ArrayList;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * The address book: the destinations the user ships mail to. The menu adds one, a row's buttons
 * edit it or, once confirmed, delete it.
 */
public class AddressBookFragment extends Fragment implements AddressBookView {

    /**
     * Add and edit share this code, so one check in onActivityResult covers both.
     */
    public static final int DESTINATION_REQUEST = 0;

    @BindView(R.id.destinationsRecyclerView)
    RecyclerView destinationsRecyclerView;

    @BindView(R.id.noDestinations)
    TextView noDestinations;

    @BindView(R.id.loadingProgress)
    ProgressBar loadingProgress;

    private AddressBookPresenter presenter;
    private ShipmentDestinationsAdapter destinationsAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address_book, container, false);
        // The bound fields stay null until this runs, so it must come before any use of them.
        ButterKnife.bind(this, view);
        // Without this call, onCreateOptionsMenu is never called and the add button never appears.
        setHasOptionsMenu(true);
        getActivity().setTitle(R.string.nav_address_book);
        // The presenter is created before the adapter's listeners exist, because a confirmed
        // delete calls it.
        presenter = new AddressBookPresenterImp(this);

        destinationsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        destinationsAdapter = new ShipmentDestinationsAdapter(new ShipmentDestinationsAdapter.OnDestinationActionListener() {
            @Override
            public void onEdit(ShipmentDestinationModel destination) {
                Intent intent = new Intent(getContext(), AddShipmentDestinationActivity.class);
                // Only an edit passes the destination; an add starts the activity with no extra,
                // which is how the two cases differ there.
                intent.putExtra("SHIPMENT_DESTINATION", destination);
                startActivityForResult(intent, DESTINATION_REQUEST);
            }

            @Override
            public void onDelete(ShipmentDestinationModel destination) {
                // Nothing is deleted until OK is pressed. The removal of the row waits for
                // onDestinationDeleted.
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.please_confirm)
                        .setMessage(getString(R.string.delete_destination_warning, destination.getFname()))
                        .setPositiveButton(R.string.ok, (dialog, which) -> presenter.deleteDestination(getContext(), destination))
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            }
        });
        destinationsRecyclerView.setAdapter(destinationsAdapter);
        // The first load runs after the adapter is attached, so showDestinations always has an
        // adapter to fill.
        presenter.getDestinations(getContext());
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_address_book, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add_destination) {
            startActivityForResult(new Intent(getContext(), AddShipmentDestinationActivity.class), DESTINATION_REQUEST);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled add or edit returns some other result code and leaves the list as it was.
        if (requestCode == DESTINATION_REQUEST && resultCode == Activity.RESULT_OK) {
            presenter.getDestinations(getContext());
        }
    }

    @Override
    public void showDestinations(ArrayList<ShipmentDestinationModel> destinations) {
        destinationsAdapter.setDestinations(destinations);
        // An empty list shows the placeholder text in place of the rows.
        noDestinations.setVisibility(destinations.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestinationDeleted(ShipmentDestinationModel destination) {
        destinationsAdapter.removeDestination(destination);
        // The count is read after the removal, so deleting the last row brings the placeholder
        // back.
        noDestinations.setVisibility(destinationsAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showProgress(boolean show) {
        loadingProgress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showToastMessage(int messageId) {
        Toast.makeText(getContext(), messageId, Toast.LENGTH_LONG).show();
    }
}
