/*
 * Builds three MailItemsFragment tabs, one per section, and registers itself as every tab's
 * refresh, unread, selection and update listener, so all tab events pass through here. Selections
 * from any tab collect in two maps keyed by item id, which drive one action mode. A menu click
 * sends to the presenter only the ids that offer that action. The presenter's completion calls are
 * passed on to every tab, and then the action mode is finished, which clears the selection.
 */
package com.evribex.mailbox.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evribex.mailbox.Interfaces.ActionCompleteListener;
import com.evribex.mailbox.Interfaces.ActionModeListener;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.model.MailItemModel;
import com.evribex.mailbox.model.model.ShipmentDestinationModel;
import com.evribex.mailbox.presenter.AllMailsFragmentPresenter;
import com.evribex.mailbox.presenter.AllMailsFragmentPresenterImp;
import com.evribex.mailbox.view.AllMailsView;
import com.evribex.mailbox.view.adapter.MailsViewPagerAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The inbox: one tab per section (new, opened, saved) with its item count, a line naming the tabs
 * with unread mail, and an action mode for the items selected in the tabs, offering what the
 * selection offers. Finished actions fan out to the tabs (ActionCompleteListener).
 */
public class AllMailsFragment extends Fragment implements AllMailsView, ActionMode.Callback,
        MailItemsFragment.OnRefreshListener, MailItemsFragment.OnUnreadItemsListener,
        MailItemsFragment.ItemsSelectionListener, MailItemsFragment.OnItemsUpdatedListener {

    /**
     * The index of a section is its tab position; TAB_TITLES and the arguments of setInboxUnseen
     * follow the same order.
     */
    static final String[] SECTIONS = {"new", "opened", "saved"};
    private static final int[] TAB_TITLES = {R.string.tab_new, R.string.tab_opened, R.string.tab_saved};
    /**
     * Whatever result the shipment screen returns, it reloads every tab.
     */
    private static final int SHIPMENT_REQUEST = 2;

    protected View mUpdatedView;
    protected ViewPager mViewPager;
    protected TabLayout mTabLayout;
    protected Context context;
    protected ActionMode mActionMode;
    /** The selected items' ids with the action labels each offers. */
    protected Map<Integer, ArrayList<String>> mSelectedIdsWithAction = new LinkedHashMap<>();
    protected List<ActionModeListener> mActionModeListeners = new ArrayList<>();
    protected List<ActionCompleteListener> mActionCompleteListeners = new ArrayList<>();
    protected MailsViewPagerAdapter mViewPagerAdapter;
    protected AllMailsFragmentPresenter presenter;
    /**
     * The selected items' sender names, added and removed together with mSelectedIdsWithAction;
     * the confirm dialogs list them.
     */
    private final Map<Integer, String> mSelectedNames = new LinkedHashMap<>();
    /**
     * Null until the host sets it; onMarkForShipmentUpdated then does nothing.
     */
    private Runnable onMarkForShipmentUpdated;

    /**
     * Runs whenever items may have joined or left the shipment (the home screen's count).
     */
    public void setOnMarkForShipmentUpdated(Runnable onMarkForShipmentUpdated) {
        this.onMarkForShipmentUpdated = onMarkForShipmentUpdated;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_mails, container, false);
        // The activity serves as the context for the presenter calls, the dialogs and the toasts.
        context = getActivity();
        getActivity().setTitle(R.string.inbox);
        mUpdatedView = view.findViewById(R.id.updatedView);
        mViewPager = view.findViewById(R.id.mailsViewPager);
        mTabLayout = view.findViewById(R.id.mailsTabs);
        presenter = new AllMailsFragmentPresenterImp(this);
        initViewPager();
        // The tabs come from the pager's adapter, so the pager must be set up first.
        initTabLayout();
        presenter.onCreate(context);
        return view;
    }

    protected void initViewPager() {
        mViewPagerAdapter = new MailsViewPagerAdapter(getChildFragmentManager());
        for (int i = 0; i < SECTIONS.length; i++) {
            MailItemsFragment tab = new MailItemsFragment();
            Bundle bundle = new Bundle();
            // The tab reads this argument to know which section it shows.
            bundle.putString("ITEMS_SECTION", SECTIONS[i]);
            tab.setArguments(bundle);
            tab.setOnRefreshListener(this);
            tab.setOnUnreadItemsListener(this);
            tab.setItemsSelectionListener(this);
            tab.setOnItemsUpdatedListener(this);
            // Every tab also hears when the action mode ends, and when an action finishes.
            mActionModeListeners.add(tab);
            mActionCompleteListeners.add(tab);
            mViewPagerAdapter.addFrag(tab, getString(TAB_TITLES[i]));
        }
        mViewPager.setAdapter(mViewPagerAdapter);
        // A limit of 3 with three pages keeps every tab alive, so reloads and completions reach
        // each tab's views even when it is off screen.
        mViewPager.setOffscreenPageLimit(SECTIONS.length);
    }

    protected void initTabLayout() {
        // This builds the tabs from the adapter's titles; the custom views are set after it, on
        // the tabs it built.
        mTabLayout.setupWithViewPager(mViewPager);
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            mTabLayout.getTabAt(i).setCustomView(mViewPagerAdapter.getTabView(context, mTabLayout, i));
            // Only the tab selected at start is colored white.
            colorTab(mTabLayout.getTabAt(i), i == mTabLayout.getSelectedTabPosition());
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                colorTab(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                colorTab(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Relies on the custom view set in initTabLayout; a tab without one would fail here.
     */
    private void colorTab(TabLayout.Tab tab, boolean selected) {
        ((TextView) tab.getCustomView().findViewById(R.id.tab_title)).setTextColor(
                getResources().getColor(selected ? R.color.white : R.color.unselected_tab));
    }

    /**
     * The number of items in the tab; none shows no number.
     */
    public void setTabCount(int position, int count) {
        TabLayout.Tab tab = mTabLayout.getTabAt(position);
        // Skips calls that arrive before the tab or its custom view exists.
        if (tab == null || tab.getCustomView() == null) return;
        TextView countView = tab.getCustomView().findViewById(R.id.tab_count);
        countView.setText(String.valueOf(count));
        // A count of 0 is written but hidden, so an empty tab shows no number.
        countView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Names the tabs (new, opened, saved) that hold unread mail; hidden when none does.
     */
    @Override
    public void setInboxUnseen(boolean newUnseen, boolean openedUnseen, boolean savedUnseen) {
        // For new and saved unread, the line names the first and third tab titles, joined with ",
        // ".
        boolean[] unseen = {newUnseen, openedUnseen, savedUnseen};
        ArrayList<String> tabs = new ArrayList<>();
        for (int i = 0; i < unseen.length; i++) if (unseen[i]) tabs.add(getString(TAB_TITLES[i]));
        ((TextView) mUpdatedView).setText(getString(R.string.unread_mail_in, TextUtils.join(", ", tabs)));
        // With no unread tab, the text is still set, but the line is hidden.
        mUpdatedView.setVisibility(tabs.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void reloadTabs(int position) {
        // Finishing first clears the selection, so no ids outlive the items that are reloaded.
        if (mActionMode != null) mActionMode.finish();
        for (int i = 0; i < mViewPagerAdapter.getCount(); i++) {
            // The tab at position has reloaded itself. Passing -1 matches no tab, so all three
            // reload.
            if (i != position) ((MailItemsFragment) mViewPagerAdapter.getItem(i)).reload();
        }
        // The reloaded tabs may change what is unread, so the unread line is refreshed as well.
        presenter.getUnreadCount(context);
    }

    /**
     * The user refreshed the tab at position: the others may have changed as well.
     */
    @Override
    public void OnSwipeToRefreshListener(int position) {
        reloadTabs(position);
        // The refresh may also have changed the shipment count, so the host is told.
        onMarkForShipmentUpdated();
    }

    @Override
    public void onUnreadItemsChanged() {
        presenter.getUnreadCount(context);
    }

    @Override
    public void onItemsUpdated(MailItemsFragment tab, int total) {
        // indexOf turns the reporting tab into its position, and so into the tab whose count is
        // updated.
        setTabCount(mViewPagerAdapter.indexOf(tab), total);
    }

    @Override
    public void onItemSelectionChanged(MailItemModel item, ArrayList<String> actions) {
        // Null actions mean the item was deselected; its entries go from both maps.
        if (actions == null) {
            mSelectedIdsWithAction.remove(item.getId());
            mSelectedNames.remove(item.getId());
        } else {
            mSelectedIdsWithAction.put(item.getId(), actions);
            mSelectedNames.put(item.getId(), item.getItem_mail().getSender_name());
        }
        // When the last item is deselected, the mode ends, and onDestroyActionMode tells the tabs.
        if (mSelectedIdsWithAction.isEmpty()) {
            if (mActionMode != null) mActionMode.finish();
            return;
        }
        // The mode is started only when the first item is selected. Starting it calls
        // onCreateActionMode, which inflates the menu that showActions works on.
        if (mActionMode == null) mActionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(this);
        // The title is the number of selected items, counted across all tabs.
        mActionMode.setTitle(String.valueOf(mSelectedIdsWithAction.size()));
        showActions();
    }

    /**
     * Shows the actions that any selected item offers; each one is sent for the items offering it.
     */
    public void showActions() {
        if (mActionMode == null) return;
        Menu menu = mActionMode.getMenu();
        // Everything is hidden first, so an action only stays visible while some selected item
        // still offers it.
        for (int i = 0; i < menu.size(); i++) menu.getItem(i).setVisible(false);
        for (ArrayList<String> actions : mSelectedIdsWithAction.values()) {
            for (String action : actions) {
                // Labels not listed map to 0, and the null check skips any label without a menu
                // item.
                MenuItem item = menu.findItem(menuItemOf(action));
                if (item != null) item.setVisible(true);
            }
        }
    }

    private static int menuItemOf(String action) {
        switch (action) {
            case "Open & Scan": return R.id.action_open_scan;
            case "Cancel Open": return R.id.action_cancel_open;
            case "Forward": return R.id.action_forward;
            case "Add to Shipment": return R.id.action_add_to_shipment;
            case "View Shipment": return R.id.action_view_shipment;
            case "Recycle":
            // Both recycle labels share one button; the click collects the items offering either
            // one.
            case "Recycle with options": return R.id.action_recycle;
            case "Shred":
            case "Shred with options": return R.id.action_shred;
            case "Cancel Recycle":
            case "Cancel Shred": return R.id.action_cancel_request;
            case "Delete Digital Copy": return R.id.action_delete_digital_copy;
            case "Delete Permanently": return R.id.action_delete_permanently;
            case "Restore": return R.id.action_restore;
            default: return 0;
        }
    }

    /** The selected items that offer one of the actions. */
    private ArrayList<Integer> idsWith(String... actions) {
        // Ids come out in selection order, each only once. An item offering both "Shred" and
        // "Shred with options" is listed a single time.
        ArrayList<Integer> ids = new ArrayList<>();
        for (Map.Entry<Integer, ArrayList<String>> entry : mSelectedIdsWithAction.entrySet()) {
            for (String action : actions) {
                if (entry.getValue().contains(action) && !ids.contains(entry.getKey())) ids.add(entry.getKey());
            }
        }
        return ids;
    }

    private ArrayList<String> namesOf(ArrayList<Integer> ids) {
        ArrayList<String> names = new ArrayList<>();
        // The names follow the order of ids, so each dialog line matches the id at the same place.
        for (Integer id : ids) names.add(mSelectedNames.get(id));
        return names;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_mail_actions, menu);
        // Returning true lets the mode start with this menu.
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False because nothing changes here; showActions sets the visibility instead.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_open_scan) {
            presenter.openItems(context, idsWith("Open & Scan"));
        } else if (id == R.id.action_cancel_open) {
            presenter.cancelOpenItems(context, idsWith("Cancel Open"));
        } else if (id == R.id.action_forward) {
            presenter.shipItems(context, idsWith("Forward"));
        } else if (id == R.id.action_add_to_shipment) {
            presenter.addToShipment(context, idsWith("Add to Shipment"), false);
        } else if (id == R.id.action_view_shipment) {
            presenter.loadShipmentMailItems(context, 0);
        } else if (id == R.id.action_recycle) {
            ArrayList<Integer> ids = idsWith("Recycle", "Recycle with options");
            presenter.recycleClicked(context, ids, namesOf(ids));
        } else if (id == R.id.action_shred) {
            ArrayList<Integer> ids = idsWith("Shred", "Shred with options");
            presenter.shredClicked(context, ids, namesOf(ids));
        } else if (id == R.id.action_cancel_request) {
            // One button covers both kinds of cancel, so up to two requests are sent, each only
            // for the items offering it.
            if (!idsWith("Cancel Recycle").isEmpty()) presenter.cancelRecycle(context, idsWith("Cancel Recycle"));
            if (!idsWith("Cancel Shred").isEmpty()) presenter.cancelShred(context, idsWith("Cancel Shred"));
        } else if (id == R.id.action_delete_digital_copy) {
            presenter.deleteDigitalCopies(context, idsWith("Delete Digital Copy"));
        } else if (id == R.id.action_delete_permanently) {
            ArrayList<Integer> ids = idsWith("Delete Permanently");
            // A permanent delete is sent only after this confirmation, and only for the items
            // offering it.
            new AlertDialog.Builder(context).setTitle(R.string.please_confirm)
                    .setMessage(TextUtils.join("\n", namesOf(ids)))
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.delete_permanently, (dialog, which) -> presenter.permanentlyDeleteItems(context, ids))
                    .show();
        } else if (id == R.id.action_restore) {
            presenter.restoreItems(context, idsWith("Restore"));
        } else {
            // False leaves clicks the mode does not handle to others.
            return false;
        }
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // The mode is gone, so the next selection starts a new one.
        mActionMode = null;
        mSelectedIdsWithAction.clear();
        mSelectedNames.clear();
        // Every tab hears that the mode ended, whether it was closed by the user or finished in
        // code.
        for (ActionModeListener listener : mActionModeListeners) listener.onActionModeFinished();
    }

    @Override
    public void showShredDialog(ArrayList<Integer> ids, ArrayList<String> names) {
        showDisposeDialog(ids, names, true);
    }

    @Override
    public void showRecycleDialog(ArrayList<Integer> ids, ArrayList<String> names) {
        showDisposeDialog(ids, names, false);
    }

    /**
     * Names the items; when a scanned one is among them, the user chooses whether their digital
     * copies go too.
     */
    private void showDisposeDialog(ArrayList<Integer> ids, ArrayList<String> names, boolean shred) {
        // This reads the current selection, so the dialog must be shown while the selection is
        // still held. If any selected item offers the options label, the dialog gains a second
        // confirming button.
        boolean withOptions = !idsWith(shred ? "Shred with options" : "Recycle with options").isEmpty();
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(shred ? R.string.confirm_shred : R.string.confirm_recycle)
                .setMessage(TextUtils.join("\n", names))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(withOptions ? R.string.keep_digital_copy : R.string.ok, (dialog, which) -> dispose(ids, shred, 0));
        if (withOptions) {
            // The neutral button passes 1 and the positive button passes 0, the choice behind the
            // "delete digital copy" and "keep digital copy" labels.
            builder.setNeutralButton(R.string.delete_digital_copy, (dialog, which) -> dispose(ids, shred, 1));
        }
        builder.show();
    }

    /**
     * The 0 or 1 from the dialog's buttons is passed on unchanged for every id.
     */
    private void dispose(ArrayList<Integer> ids, boolean shred, int ddc) {
        if (shred) presenter.shredItems(context, ids, ddc);
        else presenter.recycleItems(context, ids, ddc);
    }

    /**
     * The items of the shipment being put together; "Ship" opens the shipment screen.
     */
    @Override
    public void showShipmentMailItems(ArrayList<MailItemModel> items) {
        ArrayList<Integer> ids = new ArrayList<>();
        // The names array matches ids position by position, one sender name per item.
        String[] names = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            ids.add(items.get(i).getId());
            names[i] = items.get(i).getItem_mail().getSender_name();
        }
        new AlertDialog.Builder(context)
                .setTitle(getString(R.string.shipment_items, items.size()))
                .setItems(names, null)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ship, (dialog, which) -> presenter.shipItems(context, ids))
                .show();
    }

    @Override
    public void startShipmentActivity(ArrayList<ShipmentDestinationModel> destinations) {
        // The class name is built from the context's package name, so it resolves only when that
        // name is the package prefix of ShipmentActivity.
        Intent intent = new Intent().setClassName(context, context.getPackageName() + ".view.activity.ShipmentActivity")
                .putExtra("ADDRESSES_KEY", destinations)
                .putExtra("SHIPMENT_CART", true);
        startActivityForResult(intent, SHIPMENT_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; -1 matches no tab position, so all three reload.
        if (requestCode == SHIPMENT_REQUEST) reloadTabs(-1);
    }

    @Override
    public void onMarkForShipmentUpdated() {
        // Does nothing while no host has set a runnable.
        if (onMarkForShipmentUpdated != null) onMarkForShipmentUpdated.run();
    }

    @Override
    public void showToastMessage(int messageId) {
        // The toasts here are short, unlike the long ones in the other screens.
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
    }

    // Finished actions: every tab shows its items as they are now, and the selection ends.

    private void actionDone() {
        // Finishing runs onDestroyActionMode, which clears both maps and tells the tabs.
        if (mActionMode != null) mActionMode.finish();
    }

    @Override
    public void onItemsDeletedPermanentlyComplete(ArrayList<Integer> itemIdsArray) {
        // Every tab hears the result, whichever tab the items were selected in.
        for (ActionCompleteListener listener : mActionCompleteListeners) listener.onItemsDeletedPermanentlyComplete(itemIdsArray);
        actionDone();
    }

    @Override
    public void onCancelOpenItemsComplete(ArrayList<Integer> itemIdsArray) {
        for (ActionCompleteListener listener : mActionCompleteListeners) listener.onCancelOpenItemsComplete(itemIdsArray);
        actionDone();
    }

    @Override
    public boolean onDeleteDigitalCopiesComplete(ArrayList<Integer> itemIdsArray) {
        // The result is true if any tab returns true. The non-short-circuit |= still calls every
        // tab after one of them has returned true.
        boolean shown = false;
        for (ActionCompleteListener listener : mActionCompleteListeners) shown |= listener.onDeleteDigitalCopiesComplete(itemIdsArray);
        actionDone();
        return shown;
    }

    @Override
    public boolean onCancelRecycleItemsComplete(ArrayList<Integer> itemIdsArray) {
        boolean shown = false;
        // Same rule: every tab is told, and the results are combined with OR.
        for (ActionCompleteListener listener : mActionCompleteListeners) shown |= listener.onCancelRecycleItemsComplete(itemIdsArray);
        actionDone();
        return shown;
    }

    @Override
    public boolean onCancelShredItemsComplete(ArrayList<Integer> itemIdsArray) {
        boolean shown = false;
        // Every tab is told; true if at least one tab returns true.
        for (ActionCompleteListener listener : mActionCompleteListeners) shown |= listener.onCancelShredItemsComplete(itemIdsArray);
        actionDone();
        return shown;
    }

    @Override
    public void onItemsRestoredComplete(ArrayList<Integer> itemIdsArray) {
        // Every tab hears of the restore; the selection then ends.
        for (ActionCompleteListener listener : mActionCompleteListeners) listener.onItemsRestoredComplete(itemIdsArray);
        actionDone();
    }

    @Override
    public void onOpenItemsComplete(ArrayList<Integer> itemIdsArray) {
        // Every tab hears of the open request; the selection then ends.
        for (ActionCompleteListener listener : mActionCompleteListeners) listener.onOpenItemsComplete(itemIdsArray);
        actionDone();
    }

    @Override
    public void onShipItemsComplete(ArrayList<Integer> itemIdsArray) {
        // Every tab hears of the shipment; the selection then ends.
        for (ActionCompleteListener listener : mActionCompleteListeners) listener.onShipItemsComplete(itemIdsArray);
        actionDone();
    }

    @Override
    public boolean onShredItemsComplete(ArrayList<Integer> itemIdsArray) {
        boolean shown = false;
        // The results are combined as above, so a later tab is never skipped.
        for (ActionCompleteListener listener : mActionCompleteListeners) shown |= listener.onShredItemsComplete(itemIdsArray);
        actionDone();
        return shown;
    }

    @Override
    public boolean onRecycleItemsComplete(ArrayList<Integer> itemIdsArray) {
        boolean shown = false;
        // Every tab is told; the combined result goes back to the caller.
        for (ActionCompleteListener listener : mActionCompleteListeners) shown |= listener.onRecycleItemsComplete(itemIdsArray);
        actionDone();
        return shown;
    }

    @Override
    public void onShipmentEdited(ArrayList<Integer> itemIdsArray) {
        // Every tab hears of the edited shipment; the selection then ends.
        for (ActionCompleteListener listener : mActionCompleteListeners) listener.onShipmentEdited(itemIdsArray);
        actionDone();
    }
}
