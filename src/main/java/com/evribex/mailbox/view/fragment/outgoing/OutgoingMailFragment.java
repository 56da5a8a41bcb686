/*
 * Loads the shipments of one tab a page at a time, reloads on a tab change, and reloads after the
 * details screen returns RESULT_OK. onCreateView wires the list, a scroll listener, the tabs and a
 * presenter, and then asks for page 1. The presenter answers through showShipments and
 * showProgress. The fields tab, page, total and loading carry the state between those answers and
 * the scroll listener, which asks for the next page. Tab numbers here are the presenter's, which
 * are one more than the TabLayout position.
 */
package com.evribex.mailbox.view.fragment.outgoing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evribex.mailbox.R;
import com.evribex.mailbox.model.response.ShipmentItemsResponse;
import com.evribex.mailbox.presenter.OutgoingMailPresenter;
import com.evribex.mailbox.presenter.OutgoingMailPresenterImp;
import com.evribex.mailbox.view.OutgoingMailView;
import com.evribex.mailbox.view.activity.ShipmentDetailsActivity;
import com.evribex.mailbox.view.adapter.ShipmentsAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Outgoing mail: the shipments asked for and not yet sent (tab 1) and those completed (tab 2), page
 * by page. The argument "OUTGOING_TAB" opens a tab; a row opens the shipment's details.
 */
public class OutgoingMailFragment extends Fragment implements OutgoingMailView {

    public static final int SHIPMENT_DETAILS_REQUEST = 0;

    @BindView(R.id.outgoingTabs)
    TabLayout outgoingTabs;

    @BindView(R.id.shipmentsRecyclerView)
    RecyclerView shipmentsRecyclerView;

    @BindView(R.id.noShipments)
    TextView noShipments;

    @BindView(R.id.loadingProgress)
    ProgressBar loadingProgress;

    private OutgoingMailPresenter presenter;
    private ShipmentsAdapter shipmentsAdapter;
    /**
     * The shown tab as the presenter numbers it, which is the TabLayout position plus one.
     */
    private int tab;
    /**
     * The last page received for the current tab; the scroll listener asks for page + 1.
     */
    private int page;
    /**
     * The row count the server reports for the tab; reload sets it to 0, so paging stops until
     * page 1 answers.
     */
    private int total;
    /**
     * True while the presenter reports a request in progress, so scrolling does not ask for the
     * same page twice.
     */
    private boolean loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_outgoing_mail, container, false);
        ButterKnife.bind(this, view);
        getActivity().setTitle(R.string.nav_outgoing);
        presenter = new OutgoingMailPresenterImp(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        shipmentsRecyclerView.setLayoutManager(layoutManager);
        shipmentsAdapter = new ShipmentsAdapter(this::openShipment);
        shipmentsRecyclerView.setAdapter(shipmentsAdapter);
        // The next page is asked for once the last row shows and the tab has more on the server.
        shipmentsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // For example, with 20 rows and a total of 45, the next page is asked for once
                // position 19 shows; at 45 rows the count check stops further requests.
                if (!loading && shipmentsAdapter.getItemCount() < total
                        && layoutManager.findLastVisibleItemPosition() >= shipmentsAdapter.getItemCount() - 1) {
                    presenter.getShipments(getContext(), tab, page + 1);
                }
            }
        });

        outgoingTabs.addTab(outgoingTabs.newTab().setText(R.string.pending_shipments));
        outgoingTabs.addTab(outgoingTabs.newTab().setText(R.string.completed_shipments));
        // Missing arguments, or any value other than COMPLETED_TAB, fall back to the pending tab,
        // so getTabAt below always gets position 0 or 1.
        tab = getArguments() == null ? OutgoingMailPresenter.PENDING_TAB
                : getArguments().getInt("OUTGOING_TAB", OutgoingMailPresenter.PENDING_TAB);
        if (tab != OutgoingMailPresenter.COMPLETED_TAB) {
            tab = OutgoingMailPresenter.PENDING_TAB;
        }
        // The tab is selected before the listener is added, so this does not trigger a reload; the
        // reload call at the end loads the first page once.
        outgoingTabs.getTabAt(tab - 1).select();
        outgoingTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab selected) {
                tab = selected.getPosition() + 1;
                reload();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab unselected) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab reselected) {
            }
        });
        reload();
        return view;
    }

    private void reload() {
        // Zeroing total blocks the scroll listener until the page 1 answer sets it again, and the
        // old tab's rows are cleared at once.
        total = 0;
        shipmentsAdapter.setShipments(new ArrayList<>(), tab == OutgoingMailPresenter.COMPLETED_TAB);
        presenter.getShipments(getContext(), tab, 1);
    }

    private void openShipment(ShipmentItemsResponse.ShipmentItem shipment) {
        Intent intent = new Intent(getContext(), ShipmentDetailsActivity.class);
        // The extra tells the details screen which list the shipment came from, based on the
        // current tab.
        intent.putExtra("SHIPMENT_TYPE", tab == OutgoingMailPresenter.COMPLETED_TAB
                ? ShipmentDetailsActivity.PAST_SHIPMENTS : ShipmentDetailsActivity.PENDING_SHIPMENTS);
        intent.putExtra("SHIPMENT_ID", shipment.getId());
        startActivityForResult(intent, SHIPMENT_DETAILS_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A shipment that was changed or cancelled: the tab as the server has it now.
        if (requestCode == SHIPMENT_DETAILS_REQUEST && resultCode == Activity.RESULT_OK) {
            reload();
        }
    }

    /**
     * An answer for a tab that is no longer shown is dropped.
     */
    @Override
    public void showShipments(int tab, ArrayList<ShipmentItemsResponse.ShipmentItem> shipments, int total, int page) {
        if (tab != this.tab) {
            return;
        }
        this.page = page;
        this.total = total;
        // Page 1 replaces the list, and later pages are appended; for example, page 3 is added
        // after the rows of pages 1 and 2.
        if (page <= 1) {
            shipmentsAdapter.setShipments(shipments, tab == OutgoingMailPresenter.COMPLETED_TAB);
        } else {
            shipmentsAdapter.addShipments(shipments);
        }
        // The empty text shows only when no rows are listed at all, not when a later page comes
        // back empty.
        noShipments.setVisibility(shipmentsAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showProgress(boolean show) {
        // This is also the paging gate that the scroll listener reads.
        loading = show;
        loadingProgress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showToastMessage(int messageId) {
        Toast.makeText(getContext(), messageId, Toast.LENGTH_LONG).show();
    }
}
