/*
 * Opens the address list screen against a freshly started StandInServer, waits for the first page
 * and the state filter, narrows by state and then by search text, and picks the one match. It
 * checks that the pick starts SignUpActivity with the store id, address id and GeoJSON feature for
 * that address. Row titles are read through rowTitle, which lays the list out first so that view
 * holders exist.
 */
package com.evribex.mailbox.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evribex.mailbox.R;
import com.evribex.mailbox.StandIn;
import com.mapbox.geojson.Feature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A6: the sign-up button's screen lists the brand's store addresses; one is found and chosen. */
@RunWith(RobolectricTestRunner.class)
public class SignUpAddressesActivityTest {

    @Test
    public void addressFoundByStateAndSearchOpensTheAccountStepForIt() {
        StandIn.start();
        SignUpAddressesActivity activity = Robolectric.buildActivity(SignUpAddressesActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.addresses_recycler_view);
        Spinner states = activity.findViewById(R.id.state_filter);
        // the first page of the dozen seeded addresses, featured ones first
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 10 && states.getCount() > 1);
        assertEquals("Houston", rowTitle(list, 0));

        // Scans the spinner for the New York entry; changing the selection makes the screen
        // reload, leaving three addresses.
        for (int i = 0; i < states.getCount(); i++) {
            if ("New York".equals(states.getItemAtPosition(i))) states.setSelection(i);
        }
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 3);

        EditText search = activity.findViewById(R.id.search_address);
        search.setText("court st");
        // Calling onEditorAction with IME_ACTION_SEARCH acts like the keyboard's search key, which
        // runs the search on the typed text.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Brooklyn", rowTitle(list, 0));

        // These extras are the ones SignUpActivityTest opens its activity with.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("BRAND_STORE_ID"));
        assertEquals("8", next.getStringExtra("BRAND_ADDRESS_ID"));
        Feature feature = Feature.fromJson(next.getStringExtra("BRAND_ADDRESS_FEATURE"));
        assertEquals("16 Court St", feature.getStringProperty("address"));
        assertEquals("11241", feature.getStringProperty("zip_code"));
    }

    /**
     * Measuring with (0, 0) passes unspecified specs; layout then gives the list a 1080 by 1920
     * area so that holders are created for visible positions, and a position that is not laid out
     * throws NullPointerException.
     */
    private static String rowTitle(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.addressTitle)).getText().toString();
    }
}
