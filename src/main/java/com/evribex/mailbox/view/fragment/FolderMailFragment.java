/*
 * Lists the mail of one folder by calling MailItemsInteractorImp directly, with this fragment as
 * the listener. loadItems asks for one page by folder id; onNext clears the items list on page 1
 * and appends on later pages. The inner MailAdapter reads straight from that shared list. The
 * first load, swipe refresh and the endless scroll listener all go through loadItems.
 * swipeContainer is nulled in onDestroyView and serves as the sign that the view is gone, so late
 * answers are dropped.
 */
package com.evribex.mailbox.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evribex.mailbox.R;
import com.evribex.mailbox.model.interactor.MailItemsInteractor;
import com.evribex.mailbox.model.interactor.MailItemsInteractorImp;
import com.evribex.mailbox.model.model.FolderModel;
import com.evribex.mailbox.model.model.MailItemModel;
import com.evribex.mailbox.model.response.ErrorResponse;
import com.evribex.mailbox.model.response.MailItemsFromStateResponse;
import com.evribex.mailbox.utils.MailItemsUtils;
import com.evribex.mailbox.view.custom.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;

/**
 * The mail of one custom folder (argument "FILTER_BY_FOLDER_NAME", a FolderModel), newest first,
 * trashed items left out. A row opens the item's details.
 */
public class FolderMailFragment extends Fragment implements MailItemsInteractor.OnLoadItemsWithStatusListener {

    /** Started by its name: MailDetailsActivity belongs to the mail screens. */
    static final String MAIL_DETAILS_ACTIVITY = "com.evribex.mailbox.view.activity.MailDetailsActivity";

    /**
     * Taken from the arguments in onCreateView; its id scopes every load and its name becomes the
     * title.
     */
    FolderModel folder;
    RecyclerView mailRecyclerView;
    TextView noMail;
    SwipeRefreshLayout swipeContainer;
    EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    /**
     * Filled by onNext and read by MailAdapter; being final, the adapter always reads the same
     * list object.
     */
    final ArrayList<MailItemModel> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_folder_mail, container, false);
        mailRecyclerView = view.findViewById(R.id.mailRecyclerView);
        noMail = view.findViewById(R.id.noMail);
        swipeContainer = view.findViewById(R.id.swipeContainer);

        // The argument must be present and be a FolderModel, or the cast or the next line fails.
        folder = (FolderModel) getArguments().getSerializable("FILTER_BY_FOLDER_NAME");
        getActivity().setTitle(folder.getFolderName());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mailRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is attached before any load, so the list exists to be drawn into when the
        // first page arrives.
        mailRecyclerView.setAdapter(new MailAdapter());
        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                loadItems(page);
            }
        };
        mailRecyclerView.addOnScrollListener(endlessRecyclerViewScrollListener);
        // A pull reloads page 1, which onNext treats as a fresh start.
        swipeContainer.setOnRefreshListener(() -> loadItems(1));

        // Set by hand, since only a user pull shows the spinner on its own.
        swipeContainer.setRefreshing(true);
        loadItems(1);
        return view;
    }

    private void loadItems(int page) {
        // Apart from the context, folder id, page and listener, every argument is passed as 0 or
        // null.
        new MailItemsInteractorImp().loadMailItems(getActivity(), 0, null, null, null, null, null,
                folder.getId(), null, page, null, this);
    }

    @Override
    public void onNext(MailItemsFromStateResponse response, int page) {
        // A reply that comes after onDestroyView finds swipeContainer null and is dropped, because
        // the views are gone.
        if (swipeContainer == null) return;
        swipeContainer.setRefreshing(false);
        // A null response still stops the spinner but leaves the list as it was.
        if (response == null) return;
        // Page 1 starts over by clearing the list and resetting the scroll listener's page count;
        // a page 3 reply instead adds after the items of pages 1 and 2.
        if (page == 1) {
            items.clear();
            endlessRecyclerViewScrollListener.resetState();
        }
        items.addAll(response.getMailItems().getMailItems());
        // A full refresh, since the list may have been cleared as well as added to.
        mailRecyclerView.getAdapter().notifyDataSetChanged();
        noMail.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(ErrorResponse errorResponse) {
        // Same guard as onNext: no views are touched once the view is destroyed.
        if (swipeContainer == null) return;
        swipeContainer.setRefreshing(false);
        Toast.makeText(getActivity(), R.string.error_general, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNoInternetConnection() {
        // Touches no view, so it needs no swipeContainer guard; the spinner is left as it was.
        Toast.makeText(getActivity(), R.string.error_no_internet_connection, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulled as the signal that onNext and onError check.
        swipeContainer = null;
    }

    private void openItem(MailItemModel item) {
        // The activity is named by a string, so a renamed or moved activity is not caught at
        // compile time and fails only when a row is tapped.
        Intent intent = new Intent().setClassName(getActivity(), MAIL_DETAILS_ACTIVITY);
        // Only the item's id is passed; the details screen gets nothing else about the item.
        intent.putExtra("MAIL_ITEM_ID", item.getId());
        intent.putExtra("ITEMS_SECTION", "SECTION_NONE");
        startActivity(intent);
    }

    /**
     * A row per item: the sender, then the type, barcode and date received.
     */
    private class MailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The platform's two-line layout supplies text1 and text2, which onBindViewHolder
            // fills.
            View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            // An empty anonymous subclass because RecyclerView.ViewHolder is abstract; the rows'
            // text views are looked up by id on each bind.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MailItemModel item = items.get(position);
            TextView sender = holder.itemView.findViewById(android.R.id.text1);
            TextView info = holder.itemView.findViewById(android.R.id.text2);
            sender.setText(item.getItem_mail().getSender_name());
            // The second line joins three parts with " · ": the type name from MailItemsUtils,
            // then the barcode, then the received date as the model returns it.
            info.setText(MailItemsUtils.getNameByType(getActivity(), item.getItem_type_id()) + " · "
                    + item.getBarcode() + " · " + item.getRecieved_date());
            // Set on every bind so a reused row opens the item it now shows, not the one it showed
            // before.
            holder.itemView.setOnClickListener(v -> openItem(item));
        }

        @Override
        public int getItemCount() {
            // Counts the shared list directly, so notifyDataSetChanged in onNext is enough to show
            // each change.
            return items.size();
        }
    }
}
