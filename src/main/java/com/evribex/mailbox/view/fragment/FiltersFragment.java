/*
 * Lists the user's filters page by page through a FiltersPresenterImp, which answers through the
 * FiltersView callbacks. Page 1 replaces the adapter's list and resets endless scrolling; later
 * pages are appended. Adding and editing go through AddFilterActivity and a successful result
 * reloads page 1. Deletion sends the adapter's checked ids after a confirm dialog, and a finished
 * drag sends the moved filter's new priority. The user read from Preferences supplies the user
 * code for every presenter call.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.model.FilterModel;
import com.evribex.mailbox.model.model.UserModel;
import com.evribex.mailbox.model.preferences.Preferences;
import com.evribex.mailbox.presenter.FiltersPresenter;
import com.evribex.mailbox.presenter.FiltersPresenterImp;
import com.evribex.mailbox.view.FiltersView;
import com.evribex.mailbox.view.activity.AddFilterActivity;
import com.evribex.mailbox.view.adapter.FiltersAdapter;
import com.evribex.mailbox.view.custom.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;

/**
 * The user's filters in the order the server applies them. A row opens the filter for editing,
 * the add item opens an empty one; checked rows are deleted together; dragging a row gives it the
 * priority of the place it is dropped at.
 */
public class FiltersFragment extends Fragment implements FiltersView {

    /**
     * Links onActivityResult to the AddFilterActivity started in startEditFilter; other request
     * codes are ignored there.
     */
    static final int EDIT_FILTER_REQUEST = 1;

    RecyclerView filtersRecyclerView;
    TextView noFilters;
    SwipeRefreshLayout swipeContainer;

    FiltersPresenter presenter;
    FiltersAdapter filtersAdapter;
    EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    UserModel user;
    ItemTouchHelper.Callback dragCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filters, container, false);
        filtersRecyclerView = view.findViewById(R.id.filtersRecyclerView);
        noFilters = view.findViewById(R.id.noFilters);
        swipeContainer = view.findViewById(R.id.swipeContainer);

        getActivity().setTitle(R.string.filters);
        // Without this the options menu callbacks below are not called for this fragment.
        setHasOptionsMenu(true);

        // Read before the first presenter call below, which needs its user code, as do the
        // refresh, scroll and drag callbacks later.
        user = new Preferences(getActivity()).getPreferenceObject(Preferences.USER_OBJECT, UserModel.class);
        presenter = new FiltersPresenterImp(this);

        initRecyclerView();
        swipeContainer.setOnRefreshListener(() -> presenter.getFilters(getActivity(), user.getUser_code_num(), 1));

        // Set by hand because SwipeRefreshLayout shows its spinner on its own only when the user
        // pulls.
        showProgress(true);
        presenter.getFilters(getActivity(), user.getUser_code_num(), 1);
        return view;
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        filtersRecyclerView.setLayoutManager(linearLayoutManager);

        // The listener counts pages; each onLoadMore asks for the next one, which showFilters then
        // appends because its page is above 1.
        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                presenter.getFilters(getActivity(), user.getUser_code_num(), page);
            }
        };
        filtersRecyclerView.addOnScrollListener(endlessRecyclerViewScrollListener);

        // A row tap hands its filter to startEditFilter, the same method the add item uses with
        // null.
        filtersAdapter = new FiltersAdapter(this::startEditFilter);
        filtersRecyclerView.setAdapter(filtersAdapter);

        // A long press picks a row up; when it is dropped, the filter gets the priority of its new
        // place (1 = the first row).
        dragCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            // -1 means nothing has moved since the last drop; onMove keeps the latest target
            // position so clearView knows where the drag ended.
            int dropPosition = -1;

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from,
                                  @NonNull RecyclerView.ViewHolder to) {
                // onMove runs once per row crossed and moves the item in the adapter each time, so
                // the list already shows the new order when the drag ends.
                dropPosition = to.getAdapterPosition();
                filtersAdapter.moveFilter(from.getAdapterPosition(), dropPosition);
                return true;
            }

            // The swipe directions given above are 0, so this body is left empty.
            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // clearView also runs after a long press that moved nothing; the -1 check keeps
                // that from sending a priority.
                if (dropPosition != -1) {
                    // Example: a filter dragged from the third row to the top ends with
                    // dropPosition 0, so the filter now at position 0 is sent with priority 1.
                    presenter.editFilterPriority(getActivity(), user.getUser_code_num(),
                            filtersAdapter.getFilter(dropPosition).getId(), dropPosition + 1);
                    // Reset so the next drag starts with no drop position.
                    dropPosition = -1;
                }
            }
        };
        new ItemTouchHelper(dragCallback).attachToRecyclerView(filtersRecyclerView);
    }

    private void startEditFilter(FilterModel filter) {
        Intent intent = new Intent(getActivity(), AddFilterActivity.class);
        // For null no extra is put, so the activity receives no filter to edit.
        if (filter != null) intent.putExtra(AddFilterActivity.EXTRA_FILTER, filter);
        startActivityForResult(intent, EDIT_FILTER_REQUEST);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Both menus go into the same Menu, which gives this screen both the action_add and
        // action_delete_filters items.
        inflater.inflate(R.menu.menu_add, menu);
        inflater.inflate(R.menu.menu_filters, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            startEditFilter(null);
            return true;
        } else if (item.getItemId() == R.id.action_delete_filters) {
            confirmDeleteFilters();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void confirmDeleteFilters() {
        // The dialog's count and the ids sent on confirm both come from this one list.
        ArrayList<Integer> selected = filtersAdapter.getSelectedIds();
        // With nothing checked, a toast asks for a selection and neither a dialog nor a request is
        // made.
        if (selected.isEmpty()) {
            showToastMessage(R.string.select_filters_to_delete);
            return;
        }
        new MaterialDialog.Builder(getActivity())
                .title(R.string.delete_filters)
                .content(getResources().getQuantityString(R.plurals.delete_filters_warning, selected.size(), selected.size()))
                .positiveColor(getResources().getColor(R.color.selection_color))
                .positiveText(R.string.delete)
                .neutralText(R.string.cancel)
                .onPositive((dialog, which) -> presenter.deleteFilters(getActivity(), user.getUser_code_num(), selected))
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A saved (or vanished) filter: the list is read again in the server's order.
        if (requestCode == EDIT_FILTER_REQUEST && resultCode == Activity.RESULT_OK) {
            presenter.getFilters(getActivity(), user.getUser_code_num(), 1);
        }
    }

    @Override
    public void showProgress(boolean show) {
        if (swipeContainer != null) swipeContainer.setRefreshing(show);
    }

    @Override
    public void showFilters(ArrayList<FilterModel> filters, int page) {
        // The page here is the page that was requested, so 1 always means start over, whether from
        // the first load, a pull or a saved edit.
        if (page > 1) {
            filtersAdapter.addFilters(filters);
        } else {
            filtersAdapter.setFilters(filters);
            // Resetting after a page-1 load lets the scroll listener count pages from the start
            // again.
            endlessRecyclerViewScrollListener.resetState();
        }
        // The empty label follows the adapter's total after the change, not the size of this page.
        noFilters.setVisibility(filtersAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showToastMessage(int messageResource) {
        Toast.makeText(getActivity(), messageResource, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showDeleteFilterSuccessMessage(Integer filterId) {
        // Count and name come from what the adapter holds at this call: two or more checked ids,
        // or an id no longer found, gives the plural text; otherwise the single text shows the
        // found filter's name.
        int count = filtersAdapter.getSelectedIds().size();
        FilterModel filter = filtersAdapter.findFilter(filterId);
        String message = count > 1 || filter == null
                ? getResources().getQuantityString(R.plurals.filters_deleted, count, count)
                : getString(R.string.filter_deleted, filter.getName());
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void deleteFilters(ArrayList<Integer> filterIds) {
        // Removes the rows by id, then sets the empty label the same way showFilters does.
        filtersAdapter.removeFilters(filterIds);
        noFilters.setVisibility(filtersAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
