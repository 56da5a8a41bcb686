/*
 * Shows a paged list of store address features from the presenter, filtered by a search field and
 * a state spinner. Every request goes through loadAddresses, which records the page asked for and
 * marks loading; the presenter answers through setStates, showAddresses and showProgress. The
 * fields state, search, page, requestedPage, loading and lastPageLoaded connect the scroll, search
 * and spinner callbacks to those answers. A new filter reloads from page 1, reaching the bottom
 * asks for page + 1, and an answer for any page other than the last one asked for is ignored.
 */
package com.evribex.mailbox.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evribex.mailbox.Interfaces.OnItemSelectedListener;
import com.evribex.mailbox.R;
import com.evribex.mailbox.presenter.SignUpAddressesPresenter;
import com.evribex.mailbox.presenter.SignUpAddressesPresenterImp;
import com.evribex.mailbox.view.SignUpAddressesView;
import com.evribex.mailbox.view.adapter.SignUpAddressesAdapter;
import com.mapbox.geojson.Feature;

import java.util.ArrayList;

/**
 * First sign-up step (the intro's sign-up button): the brand's store addresses, searched by city,
 * address or ZIP code and filtered by state, loaded page by page while scrolling. Choosing one
 * opens SignUpActivity for that store and address.
 */
public class SignUpAddressesActivity extends BaseActivity implements SignUpAddressesView, OnItemSelectedListener<Feature> {

    SignUpAddressesPresenter presenter;
    SignUpAddressesAdapter adapter;
    EditText searchEditText;
    Spinner stateSpinner;
    TextView noAddresses;
    ProgressBar progressBar;
    /**
     * Every feature loaded so far across pages, in order; the adapter is handed this same list on
     * each answer.
     */
    ArrayList<Feature> addresses = new ArrayList<>();
    /**
     * State codes by spinner position; position 0 ("All states") is null.
     */
    ArrayList<String> stateCodes = new ArrayList<>();
    /**
     * Selected state code, or null for all states; sent with every request.
     */
    String state;
    /**
     * Trimmed search text, or null when the field was blank so no text filter is sent.
     */
    String search;
    /**
     * The page shown last, the base for the next scroll request.
     */
    int page = 1;
    /**
     * The page asked for last; an answer for another page (e.g. the next page of the list before a
     * new search) is dropped.
     */
    int requestedPage = 1;
    /**
     * True from a request until its answer or showProgress(false); while true, scrolling asks for
     * nothing more.
     */
    boolean loading;
    /**
     * Set when a page comes back empty and stays set until a later answer has features, so
     * scrolling past the end sends no further requests.
     */
    boolean lastPageLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_addresses);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        searchEditText = findViewById(R.id.search_address);
        stateSpinner = findViewById(R.id.state_filter);
        noAddresses = findViewById(R.id.no_addresses);
        progressBar = findViewById(R.id.addresses_progress);

        RecyclerView recyclerView = findViewById(R.id.addresses_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SignUpAddressesAdapter(this);
        recyclerView.setAdapter(adapter);
        // The next page is asked for when the list can't scroll further down.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // canScrollVertically(1) is false at the bottom of the list; the empty check keeps
                // an empty result from being paged. For example, with page 2 shown and nothing
                // loading, reaching the bottom calls loadAddresses(3).
                if (!view.canScrollVertically(1) && !loading && !lastPageLoaded && !addresses.isEmpty()) {
                    loadAddresses(page + 1);
                }
            }
        });

        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            // Other editor actions return false so the field keeps its default handling.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            String text = searchEditText.getText().toString().trim();
            search = text.isEmpty() ? null : text;
            // A new query always restarts at page 1, and that answer replaces the list.
            loadAddresses(1);
            return true;
        });

        // Gives the spinner its "All states" entry before the real states arrive, so position 0
        // maps to null from the start.
        setStates(new ArrayList<>(), new ArrayList<>());
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions in stateCodes match the spinner's items because setStates builds both
                // lists with the same leading entry.
                String selected = stateCodes.get(position);
                // The spinner also reports its first selection; only a change reloads.
                if (selected == null ? state != null : !selected.equals(state)) {
                    state = selected;
                    loadAddresses(1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        presenter = new SignUpAddressesPresenterImp(this, this);
        // The states arrive later through setStates; the first page is asked for at once with no
        // state and no search.
        presenter.getStates();
        loadAddresses(1);
    }

    private void loadAddresses(int page) {
        // requestedPage is set before the request so showAddresses can recognise the answer to
        // this call and drop answers to earlier ones.
        loading = true;
        requestedPage = page;
        presenter.getBrandAddresses(getResources().getInteger(R.integer.brand_id), state, search, page);
    }

    @Override
    public void setStates(ArrayList<String> codes, ArrayList<String> names) {
        // Copies the codes and puts null at index 0 to match the "All states" item, e.g. codes
        // [CA, NY] become [null, CA, NY] beside names [All states, …].
        stateCodes = new ArrayList<>(codes);
        stateCodes.add(0, null);
        ArrayList<String> items = new ArrayList<>(names);
        items.add(0, getString(R.string.sign_up_all_states));
        ArrayAdapter<String> statesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
        statesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        stateSpinner.setAdapter(statesAdapter);
        // Keeps the state already chosen selected in the new adapter; indexOf gives -1 for a code
        // not in the list, which max turns into 0, and gives 0 for a null state.
        stateSpinner.setSelection(Math.max(0, stateCodes.indexOf(state)));
    }

    @Override
    public void showAddresses(ArrayList<Feature> features, int page) {
        // An answer to an earlier request, such as a next page arriving after a new search began,
        // is dropped.
        if (page != requestedPage) {
            return;
        }
        loading = false;
        this.page = page;
        // An empty page marks the end of the list for scroll paging.
        lastPageLoaded = features.isEmpty();
        // Page 1 replaces the list; later pages are appended to it.
        if (page <= 1) {
            addresses.clear();
        }
        addresses.addAll(features);
        adapter.setStores(addresses);
        // The empty message shows only when no page has added anything.
        noAddresses.setVisibility(addresses.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showProgress(boolean show) {
        // Hiding the progress also ends the loading state, so scroll paging can resume even when
        // no showAddresses call follows.
        if (!show) {
            loading = false;
        }
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The chosen address: its feature, store and address id go to the account step.
     */
    @Override
    public void onItemSelectedListener(Feature feature) {
        Intent intent = new Intent(this, SignUpActivity.class);
        // The whole feature goes as JSON, with its store_id and id properties as separate string
        // extras.
        intent.putExtra("BRAND_ADDRESS_FEATURE", feature.toJson());
        intent.putExtra("BRAND_STORE_ID", feature.getStringProperty("store_id"));
        intent.putExtra("BRAND_ADDRESS_ID", feature.getStringProperty("id"));
        startActivity(intent);
    }

    /**
     * The entry screen finished itself when it opened this one: back opens it again.
     */
    @Override
    public void onBackPressed() {
        Intent entry = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // With no launch intent for the package, back only closes this screen.
        if (entry != null) {
            startActivity(entry);
        }
        super.onBackPressed();
    }
}
