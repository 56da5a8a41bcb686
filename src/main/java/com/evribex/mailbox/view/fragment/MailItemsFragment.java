/*
 * Shows one tab of mail items in a paged, pull-to-refresh list, and picks how to load from the
 * section argument read in onCreateView. Each load turns the refresh spinner on, and the
 * interactor callbacks onNext, onSuccess, onError and onNoInternetConnection turn it off again;
 * onNext also hands its rows to show, which replaces or appends them. A tap opens an item in
 * MailDetailsActivity, or, while anything is selected, toggles its selection and sends the item's
 * possible actions to the parent. The parent's action-mode and action-complete callbacks clear the
 * selection or reload page 1, which needs the view to exist first.
 */
package com.evribex.mailbox.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evribex.mailbox.Interfaces.ActionCompleteListener;
import com.evribex.mailbox.Interfaces.ActionModeListener;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.interactor.MailItemsInteractor;
import com.evribex.mailbox.model.interactor.MailItemsInteractorImp;
import com.evribex.mailbox.model.model.MailItemModel;
import com.evribex.mailbox.model.response.ErrorResponse;
import com.evribex.mailbox.model.response.MailItemsFromStateResponse;
import com.evribex.mailbox.model.response.MailItemsResponse;
import com.evribex.mailbox.utils.MailItemsUtils;
import com.evribex.mailbox.view.activity.MailDetailsActivity;
import com.evribex.mailbox.view.adapter.MailItemsAdapter;
import com.evribex.mailbox.view.custom.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One tab of mail, argument "ITEMS_SECTION": an inbox section (items/actions/{section}), or a
 * trash page ("Pending Recycle": recycle or shred requested, "Deleted Scans": digital copies
 * deleted), whose items offer their scan actions. A tap opens the item, a long tap selects it for
 * the parent's action mode; the parent hears of refreshes, reads, selections and loaded totals.
 */
public class MailItemsFragment extends Fragment implements ActionCompleteListener, ActionModeListener,
        MailItemsInteractor.OnLoadItemsFinishedListener, MailItemsInteractor.OnLoadItemsWithStatusListener {

    /**
     * Told after a pull-to-refresh and after the details screen returns RESULT_OK; in both cases
     * this tab has already started reloading.
     */
    public interface OnRefreshListener {
        /** The tab at position (-1: not an inbox tab) was refreshed by the user. */
        void OnSwipeToRefreshListener(int position);
    }

    /**
     * Told when opening an item changes it from unread to read, so the parent can recount its
     * unread items.
     */
    public interface OnUnreadItemsListener {
        void onUnreadItemsChanged();
    }

    public interface ItemsSelectionListener {
        /** actions: the labels the item offers, or null when it was unselected. */
        void onItemSelectionChanged(MailItemModel item, ArrayList<String> actions);
    }

    public interface OnItemsUpdatedListener {
        /** total: all the items of the tab, not only those loaded. */
        void onItemsUpdated(MailItemsFragment tab, int total);
    }

    /**
     * Request code that onActivityResult checks to tell the details screen's result apart from
     * other results.
     */
    private static final int DETAILS_REQUEST = 1;
    /**
     * Compared with the ITEMS_SECTION argument; either name makes load use the state-filtered
     * query and makes select ask for the item's scan actions.
     */
    private static final String PENDING_RECYCLE = "Pending Recycle";
    private static final String DELETED_SCANS = "Deleted Scans";

    /**
     * Read from the ITEMS_SECTION argument in onCreateView, and also passed on to the details
     * screen.
     */
    private String section;
    /**
     * Created with the fragment, so it exists before the view does; this fragment is its listener
     * for every load.
     */
    private final MailItemsInteractor mailItemsInteractor = new MailItemsInteractorImp();
    /**
     * Null until onCreateView; reload, show, onActionModeFinished and reloadIfShown check for
     * that.
     */
    private MailItemsAdapter adapter;
    private SwipeRefreshLayout swipeContainer;
    private TextView noMailItems;
    /**
     * Counts pages as the list scrolls; it is reset before each reload, so the next scroll asks
     * for page 2 again.
     */
    private EndlessRecyclerViewScrollListener scrollListener;
    private OnRefreshListener onRefreshListener;
    private OnUnreadItemsListener onUnreadItemsListener;
    private ItemsSelectionListener itemsSelectionListener;
    private OnItemsUpdatedListener onItemsUpdatedListener;

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnUnreadItemsListener(OnUnreadItemsListener listener) {
        onUnreadItemsListener = listener;
    }

    public void setItemsSelectionListener(ItemsSelectionListener listener) {
        itemsSelectionListener = listener;
    }

    public void setOnItemsUpdatedListener(OnItemsUpdatedListener listener) {
        onItemsUpdatedListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mail_items, container, false);
        // The arguments must carry ITEMS_SECTION; it is read before load(1) below, which branches
        // on it.
        section = getArguments().getString("ITEMS_SECTION");
        swipeContainer = view.findViewById(R.id.swipeContainer);
        noMailItems = view.findViewById(R.id.noMailItems);
        RecyclerView recyclerView = view.findViewById(R.id.mailItemsRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MailItemsAdapter(new MailItemsAdapter.OnMailClickListener() {
            @Override
            public void onMailClick(MailItemModel item) {
                // While any row is selected, a tap adds the item to the selection or removes it
                // instead of opening it, so taps build on a selection that a long tap started.
                if (adapter.hasSelection()) select(item);
                else openItem(item);
            }

            @Override
            public void onMailLongClick(MailItemModel item) {
                select(item);
            }
        });
        recyclerView.setAdapter(adapter);
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The page number comes from the scroll listener; page 1 is loaded directly in
                // onCreateView, so scrolling asks for the later pages.
                load(page);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        // The tab reloads itself before it tells the parent, and passes its position so the parent
        // knows which tab was refreshed.
        swipeContainer.setOnRefreshListener(() -> {
            reload();
            if (onRefreshListener != null) onRefreshListener.OnSwipeToRefreshListener(position());
        });
        // Loads page 1 as soon as the view exists; swipeContainer and adapter are set above, and
        // load and the callbacks need both.
        load(1);
        return view;
    }

    /** The tab's place among the inbox sections, -1 for the trash pages. */
    private int position() {
        // Example: a section third in AllMailsFragment.SECTIONS gives 2, and a section not in that
        // array gives -1.
        return Arrays.asList(AllMailsFragment.SECTIONS).indexOf(section);
    }

    private boolean isScanSection() {
        return PENDING_RECYCLE.equals(section) || DELETED_SCANS.equals(section);
    }

    /**
     * Page 1 again (nothing before the view exists).
     */
    public void reload() {
        // adapter is null before onCreateView and getContext is null once the fragment is
        // detached; in either case nothing is loaded.
        if (adapter == null || getContext() == null) return;
        // Restarting the listener's page count stops it from asking for a page past the new first
        // page.
        scrollListener.resetState();
        load(1);
    }

    /**
     * An inbox section's page 1 sends its ETag only when the list already shows it (a 304 then
     * keeps it); the trash pages are the items filtered by state.
     */
    private void load(int page) {
        // The spinner shows for every load, scroll loads included; each interactor callback below
        // hides it.
        swipeContainer.setRefreshing(true);
        if (PENDING_RECYCLE.equals(section)) {
            mailItemsInteractor.loadMailItems(getContext(), 0, new ArrayList<>(Arrays.asList(9, 11, 13, 15)), null,
                    null, "desc", 1, null, null, page, null, this);
        } else if (DELETED_SCANS.equals(section)) {
            mailItemsInteractor.loadMailItems(getContext(), 1, null, null, null, "desc", 1, null, null, page, null, this);
        } else {
            // Example: reloading page 1 with 25 rows shown gives requestId 0; loading page 1 into
            // an empty list, or loading page 3, gives 1.
            int requestId = page == 1 && adapter.getItemCount() > 0 ? 0 : 1;
            mailItemsInteractor.loadMailItems(getContext(), section, page, this, null, requestId, true);
        }
    }

    private void openItem(MailItemModel item) {
        // Only an unread item (is_read 0) is marked read and reported, so opening it again does
        // not change the unread count.
        if (item.getUser_item().getIs_read() == 0) {
            // The item is changed in place and the whole list redrawn, so the row shows as read
            // before the details screen opens.
            item.getUser_item().setIs_read(1);
            adapter.notifyDataSetChanged();
            if (onUnreadItemsListener != null) onUnreadItemsListener.onUnreadItemsChanged();
        }
        Intent intent = new Intent(getContext(), MailDetailsActivity.class);
        intent.putExtra("MAIL_ITEM_ID", item.getId());
        intent.putExtra("ITEMS_SECTION", section);
        startActivityForResult(intent, DETAILS_REQUEST);
    }

    /**
     * A changed item may have moved to another tab: this one reloads and the parent hears of it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and a canceled return leave the list as it is.
        if (requestCode == DETAILS_REQUEST && resultCode == Activity.RESULT_OK) {
            reload();
            if (onRefreshListener != null) onRefreshListener.OnSwipeToRefreshListener(position());
        }
    }

    private void select(MailItemModel item) {
        // toggleSelection returns the new state: true when the item is now selected.
        boolean selected = adapter.toggleSelection(item);
        if (itemsSelectionListener != null) {
            // The actions depend on the item's type, its mail's last status and whether this is a
            // trash page; null tells the parent the item left the selection.
            itemsSelectionListener.onItemSelectionChanged(item, selected ? MailItemsUtils.getPossibleActions(
                    item.getItem_type_id(), item.getItem_mail().getLast_status_id(), isScanSection(), item) : null);
        }
    }

    @Override
    public void onActionModeFinished() {
        // Before the view exists there is no selection to clear.
        if (adapter != null) adapter.clearSelection();
    }

    private void show(ArrayList<MailItemModel> items, boolean firstPage, int total) {
        // A null list changes nothing and keeps the rows already shown; a null adapter means the
        // view is not made yet.
        if (items == null || adapter == null) return;
        // Example: page 1 with 20 items replaces the list; page 2 with 20 more brings it to 40
        // rows, while total can be larger.
        if (firstPage) adapter.setItems(items);
        else adapter.addItems(items);
        // Checked after the merge, so an empty later page keeps the message hidden while earlier
        // rows remain.
        noMailItems.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        if (onItemsUpdatedListener != null) onItemsUpdatedListener.onItemsUpdated(this, total);
    }

    // Inbox sections

    @Override
    public void onNext(MailItemsResponse response, boolean firstPage, String section, int page, int requestId) {
        // Each level of the response is checked, and the spinner stops even when there is nothing
        // to show.
        if (response != null && response.getData() != null && response.getData().getItems() != null) {
            show(response.getData().getItems().getMailItems(), firstPage, response.getData().getItems().getTotal());
        }
        // swipeContainer is null until onCreateView, so every callback checks it.
        if (swipeContainer != null) swipeContainer.setRefreshing(false);
    }

    @Override
    public void onSuccess(int requestId) {
        if (swipeContainer != null) swipeContainer.setRefreshing(false);
    }

    // Trash pages

    @Override
    public void onNext(MailItemsFromStateResponse response, int page) {
        if (response != null && response.getMailItems() != null) {
            // This response carries no first-page flag, so page 1 counts as the first page.
            show(response.getMailItems().getMailItems(), page == 1, response.getTotal());
        }
        if (swipeContainer != null) swipeContainer.setRefreshing(false);
    }

    @Override
    public void onError(ErrorResponse errorResponse) {
        // An error only stops the spinner; the rows already shown stay.
        if (swipeContainer != null) swipeContainer.setRefreshing(false);
    }

    @Override
    public void onNoInternetConnection() {
        if (swipeContainer != null) swipeContainer.setRefreshing(false);
    }

    // An action done on items of this tab: it shows them as they are now.

    private boolean reloadIfShown(ArrayList<Integer> itemIdsArray) {
        // Asked before reload starts, so the answer is about the rows shown when the action was
        // done; a missing adapter counts as not shown.
        boolean shown = adapter != null && adapter.contains(itemIdsArray);
        // The tab reloads whether or not it showed the items.
        reload();
        return shown;
    }

    @Override
    public void onItemsDeletedPermanentlyComplete(ArrayList<Integer> itemIdsArray) {
        reloadIfShown(itemIdsArray);
    }

    @Override
    public void onCancelOpenItemsComplete(ArrayList<Integer> itemIdsArray) {
        reloadIfShown(itemIdsArray);
    }

    @Override
    public boolean onDeleteDigitalCopiesComplete(ArrayList<Integer> itemIdsArray) {
        // The boolean callbacks return whether this tab showed the items; the void ones reload the
        // same way and drop that answer.
        return reloadIfShown(itemIdsArray);
    }

    @Override
    public boolean onCancelRecycleItemsComplete(ArrayList<Integer> itemIdsArray) {
        return reloadIfShown(itemIdsArray);
    }

    @Override
    public boolean onCancelShredItemsComplete(ArrayList<Integer> itemIdsArray) {
        return reloadIfShown(itemIdsArray);
    }

    @Override
    public void onItemsRestoredComplete(ArrayList<Integer> itemIdsArray) {
        reloadIfShown(itemIdsArray);
    }

    @Override
    public void onOpenItemsComplete(ArrayList<Integer> itemIdsArray) {
        reloadIfShown(itemIdsArray);
    }

    @Override
    public void onShipItemsComplete(ArrayList<Integer> itemIdsArray) {
        reloadIfShown(itemIdsArray);
    }

    @Override
    public boolean onShredItemsComplete(ArrayList<Integer> itemIdsArray) {
        return reloadIfShown(itemIdsArray);
    }

    @Override
    public boolean onRecycleItemsComplete(ArrayList<Integer> itemIdsArray) {
        return reloadIfShown(itemIdsArray);
    }

    @Override
    public void onShipmentEdited(ArrayList<Integer> itemIdsArray) {
        reloadIfShown(itemIdsArray);
    }
}
