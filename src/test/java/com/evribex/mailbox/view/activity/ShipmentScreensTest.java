/*
 * Exercises the outgoing shipment screens under Robolectric against a StandInServer: cart
 * checkout, customs for a foreign destination, the outgoing tabs, editing and cancelling a pending
 * shipment, and the address book. Each test builds activities from the Intents their parents
 * started and waits on asynchronous loads through StandIn.idleUntil. It checks both the widgets
 * and the records in server.state, read through records and item. row lays a RecyclerView out
 * before reading a row, and confirm presses OK on the latest dialog, which cancel and delete
 * raise. The last test checks the response model's total-cost rule directly through Gson.
 */
package com.evribex.mailbox.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evribex.mailbox.R;
import com.evribex.mailbox.StandIn;
import com.evribex.mailbox.api.NetworkManager;
import com.evribex.mailbox.model.model.MethodModel;
import com.evribex.mailbox.model.response.ShipmentItemsResponse;
import com.evribex.mailbox.standin.StandInServer;
import com.evribex.mailbox.view.fragment.AddressBookFragment;
import com.evribex.mailbox.view.fragment.outgoing.OutgoingMailFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.List;

/**
 * Outgoing shipments, a shipment's details, the cart's checkout and the address book, driven as
 * jsmith drives them against the stand-in (seed: destinations 1 New York and 2 Toronto, pending
 * shipment 501 of item 100, completed shipment 502, items 102 and 111 marked for shipment).
 */
@RunWith(RobolectricTestRunner.class)
public class ShipmentScreensTest {
    @Rule
    public final StandIn.Quiet quiet = new StandIn.Quiet();
    private final Context context = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.start();
        StandIn.loginAs(server, "jsmith");
    }

    /** The row's views once the list is laid out. */
    private static View row(RecyclerView list, int position) {
        // Lays the list out at 1080 by 20000 pixels, tall enough for every row these tests read.
        // findViewHolderForAdapterPosition gives no holder for a row that is not laid out. Because
        // layout runs on every call, the row reflects the adapter's latest data.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Casts to TextView, so the id must name a text view.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The option whose text holds the words, or null. */
    private static RadioButton option(RadioGroup group, String words) {
        // Takes the first child whose text contains the words, so the words must be specific. A
        // null result lets callers keep waiting until an option appears.
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton option = (RadioButton) group.getChildAt(i);
            if (option.getText().toString().contains(words)) {
                return option;
            }
        }
        return null;
    }

    /**
     * Runs the lookup while holding server.state's monitor.
     */
    private List<JsonObject> records(String collection, String field, Object value) {
        synchronized (server.state) {
            return server.state.where(collection, field, value);
        }
    }

    /**
     * Read under the same monitor as records.
     */
    private JsonObject item(int id) {
        synchronized (server.state) {
            return server.state.byId("items", id);
        }
    }

    /**
     * Gets the folder counts through the app's NetworkManager with every filter null and blocks
     * for the first response. The count therefore comes over the same API path the screens use.
     */
    private int markedForShipment() {
        return NetworkManager.getInstance(context).getFoldersCount(null, null, null, null).toBlocking().first()
                .getFoldersCountData().getMarkedForShipmentCount();
    }

    /**
     * Presses OK on whichever dialog appeared last, so call it right after the action that opens
     * the confirmation.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** M7 and M3: the cart goes to a destination by a method the server priced; the marked count drops. */
    @Test
    public void theCartIsShippedAndShowsUnderPending() {
        // The two seeded marked items make up the cart.
        assertEquals(2, markedForShipment());
        Intent intent = new Intent(context, ShipmentActivity.class).putExtra("SHIPMENT_CART", true);
        ShipmentActivity cart = Robolectric.buildActivity(ShipmentActivity.class, intent).setup().get();
        // Waits for both cart items and both destinations, since choosing a destination needs its
        // radio button.
        StandIn.idleUntil(() -> cart.itemsContainer.getChildCount() == 2 && cart.destinationsRadioGroup.getChildCount() == 2);

        // Picking a destination makes the screen load the methods priced for it.
        option(cart.destinationsRadioGroup, "New York").performClick();
        StandIn.idleUntil(() -> cart.methodsRadioGroup.getChildCount() > 0);
        // two envelopes, 0.2 lb, at home: First-Class too; each price is base + a started pound
        assertEquals(4, cart.methodsRadioGroup.getChildCount());
        RadioButton ups = option(cart.methodsRadioGroup, "UPS Ground: $10.60");
        assertTrue(option(cart.methodsRadioGroup, "USPS First-Class Mail: $1.70") != null);
        // a copy of a method (same id and title) is found among hashed methods
        Gson gson = new Gson();
        // Round-trips the tag through Gson to get a separate object with the same fields. Finding
        // it in a HashSet that holds the original shows equals and hashCode agree on those fields.
        assertTrue(new HashSet<>(List.of(ups.getTag())).contains(gson.fromJson(gson.toJson(ups.getTag()), MethodModel.class)));
        ups.performClick();
        cart.instructionsEditText.setText("Fragile");
        cart.shipButton.performClick();
        StandIn.idleUntil(cart::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(cart).getResultCode());
        // The new shipment is expected at id 503, after the seeded 501 and 502.
        JsonObject shipment = records("shipments", "id", 503).get(0);
        assertEquals("pending", shipment.get("status").getAsString());
        // Method 3 is the option picked above, priced at 10.60.
        assertEquals(3, shipment.get("shipment_method_id").getAsInt());
        assertEquals("10.60", shipment.get("estimated_cost").getAsString());
        assertEquals(17, item(102).getAsJsonObject("item_mail").get("last_status_id").getAsInt());
        // Both marked items went into the shipment, so the count falls from 2 to 0.
        assertEquals(0, markedForShipment());

        OutgoingMailFragment outgoing = StandIn.fromDrawer(R.id.nav_outgoing);
        RecyclerView list = outgoing.getView().findViewById(R.id.shipmentsRecyclerView);
        // Two rows: the seeded pending 501 and the new 503.
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        // The newest shipment is expected at the top.
        View newest = row(list, 0);
        assertEquals("Shipment #503", text(newest, R.id.shipmentNumber));
        assertEquals("UPS Ground", text(newest, R.id.shipmentMethod));
        assertEquals("2 items", text(newest, R.id.shipmentItemsCount));
    }

    /** M7, customs: abroad the contents are declared, their HS code looked up at the outside service. */
    @Test
    public void aShipmentAbroadCarriesCustomsWithTheLookedUpHsCode() {
        Intent intent = new Intent(context, ShipmentActivity.class).putExtra("SHIPMENT_CART", true);
        ShipmentActivity cart = Robolectric.buildActivity(ShipmentActivity.class, intent).setup().get();
        StandIn.idleUntil(() -> cart.itemsContainer.getChildCount() == 2 && cart.destinationsRadioGroup.getChildCount() == 2);

        option(cart.destinationsRadioGroup, "Toronto").performClick();
        // The customs fields appear only for the foreign destination.
        assertEquals(View.VISIBLE, cart.customsLayout.getVisibility());
        StandIn.idleUntil(() -> option(cart.methodsRadioGroup, "DHL Express Worldwide") != null);
        option(cart.methodsRadioGroup, "DHL Express Worldwide").performClick();
        cart.customsDescriptionEditText.setText("Paper documents");
        // The HS code is filled from a lookup, so the wait below watches the field's text.
        cart.findHsCodeButton.performClick();
        StandIn.idleUntil(() -> "4907000000".equals(cart.hsCodeEditText.getText().toString()));
        // The request log proves the lookup went to the outside service.
        assertTrue(server.requestLog.contains("POST www.api.simplyduty.com/api/duty/gethscode"));

        // a line without quantity and value is not sent
        cart.shipButton.performClick();
        // The error sits on the quantity field, the first missing customs value.
        assertEquals(context.getString(R.string.error_field_required_shipment), cart.customsQuantityInputLayout.getError());
        // User 1001 still has only the two seeded shipments, so nothing was created.
        assertEquals(2, records("shipments", "user_code_num", 1001).size());

        // Quantity 2 at value 15 gives the declared value 30.00 asserted below, that is 2 × 15.
        cart.customsQuantityEditText.setText("2");
        cart.customsValueEditText.setText("15");
        cart.shipButton.performClick();
        StandIn.idleUntil(cart::isFinishing);
        JsonObject shipment = records("shipments", "id", 503).get(0);
        assertEquals("4907000000", shipment.getAsJsonArray("customs").get(0).getAsJsonObject().get("hs_code").getAsString());
        assertEquals("30.00", shipment.get("declared_value").getAsString());

        // M6: edited, it is offered its HS-code carrier again; new instructions keep the method
        ShipmentActivity editor = editor(503);
        editor.instructionsEditText.setText("Customs papers inside");
        editor.shipButton.performClick();
        StandIn.idleUntil(editor::isFinishing);
        shipment = records("shipments", "id", 503).get(0);
        assertEquals("Customs papers inside", shipment.get("special_instructions").getAsString());
        // Method 6 is the one chosen at checkout, unchanged by an edit that touched only the
        // instructions.
        assertEquals(6, shipment.get("shipment_method_id").getAsInt());
    }

    /** The edit screen of the pending shipment, opened from its details, once its method is ticked. */
    private ShipmentActivity editor(int shipmentId) {
        // Opens the details as a pending shipment and goes to the edit screen from its menu.
        Intent intent = new Intent(context, ShipmentDetailsActivity.class)
                .putExtra("SHIPMENT_TYPE", ShipmentDetailsActivity.PENDING_SHIPMENTS).putExtra("SHIPMENT_ID", shipmentId);
        ShipmentDetailsActivity details = Robolectric.buildActivity(ShipmentDetailsActivity.class, intent).setup().get();
        // Non-empty method text shows the details have loaded, and the edit action needs them.
        StandIn.idleUntil(() -> details.methodText.getText().length() > 0);
        details.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit_shipment));
        Intent edit = shadowOf(details).getNextStartedActivityForResult().intent;
        ShipmentActivity editor = Robolectric.buildActivity(ShipmentActivity.class, edit).setup().get();
        // Waits until the current method is ticked, so a save without choosing a method keeps it.
        StandIn.idleUntil(() -> editor.methodsRadioGroup.getCheckedRadioButtonId() != View.NO_ID);
        return editor;
    }

    /** M5: the outgoing tabs list the completed and the pending shipments. */
    @Test
    public void outgoingListsCompletedAndPendingShipments() {
        // a notification of type 5 opens the completed tab
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("type", "5")).setup().get();
        // Runs pending main-thread work so the fragment transaction commits before
        // findFragmentById.
        shadowOf(Looper.getMainLooper()).idle();
        OutgoingMailFragment outgoing = (OutgoingMailFragment) home.getSupportFragmentManager()
                .findFragmentById(R.id.fragmentsContainer);
        TabLayout tabs = outgoing.getView().findViewById(R.id.outgoingTabs);
        RecyclerView list = outgoing.getView().findViewById(R.id.shipmentsRecyclerView);
        // Tab 1 is the completed tab.
        assertEquals(1, tabs.getSelectedTabPosition());
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        View completed = row(list, 0);
        assertEquals("Shipment #502", text(completed, R.id.shipmentNumber));
        // what it cost in the end: actual cost 12.50 plus handling 2.00
        assertEquals("Total cost: $14.50", text(completed, R.id.shipmentCost));

        tabs.getTabAt(0).select();
        // Both tabs hold one shipment, so the count alone cannot show the switch has finished. The
        // wait also checks that the row is 501.
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 1 && "Shipment #501".equals(text(row(list, 0), R.id.shipmentNumber)));
        View pending = row(list, 0);
        assertEquals("Estimated cost: $10.95", text(pending, R.id.shipmentCost));
        // Tapping the row starts the details screen with the shipment's id and the pending type.
        pending.performClick();
        Intent details = shadowOf(outgoing.getActivity()).getNextStartedActivity();
        assertEquals(ShipmentDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(501, details.getIntExtra("SHIPMENT_ID", 0));
        assertEquals(ShipmentDetailsActivity.PENDING_SHIPMENTS, details.getStringExtra("SHIPMENT_TYPE"));
    }

    /** M6: a pending shipment's details and items open; it is edited, then cancelled. */
    @Test
    public void aPendingShipmentIsShownEditedAndCancelled() {
        Intent intent = new Intent(context, ShipmentDetailsActivity.class)
                .putExtra("SHIPMENT_TYPE", ShipmentDetailsActivity.PENDING_SHIPMENTS).putExtra("SHIPMENT_ID", 501);
        ShipmentDetailsActivity details = Robolectric.buildActivity(ShipmentDetailsActivity.class, intent).setup().get();
        StandIn.idleUntil(() -> details.methodText.getText().length() > 0);
        assertEquals("USPS Priority Mail", details.methodText.getText().toString());
        assertTrue(details.destinationText.getText().toString().contains("500 Park Ave, Apt 12B, New York, NY 10022, US"));
        assertEquals("Leave at the front desk", details.instructionsText.getText().toString());

        // The items button opens the shipment's mail items as a separate screen.
        details.itemsButton.performClick();
        ShipmentMailItemsActivity items = Robolectric.buildActivity(ShipmentMailItemsActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        assertEquals("Book Depot", text(row(items.mailItemsRecyclerView, 0), R.id.itemSender));

        details.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit_shipment));
        Intent edit = shadowOf(details).getNextStartedActivityForResult().intent;
        ShipmentActivity editor = Robolectric.buildActivity(ShipmentActivity.class, edit).setup().get();
        // Waits for the preselected method before switching, so the later click is not undone by
        // it.
        StandIn.idleUntil(() -> editor.methodsRadioGroup.getCheckedRadioButtonId() != View.NO_ID);
        option(editor.methodsRadioGroup, "UPS Ground").performClick();
        editor.instructionsEditText.setText("Ring twice");
        editor.shipButton.performClick();
        StandIn.idleUntil(editor::isFinishing);
        JsonObject shipment = records("shipments", "id", 501).get(0);
        assertEquals("Ring twice", shipment.get("special_instructions").getAsString());
        // The cost is re-estimated for the newly chosen method.
        assertEquals("11.70", shipment.get("estimated_cost").getAsString());

        // Reports the edit as successful, and details reloads; the wait below sees the new method
        // name.
        shadowOf(details).receiveResult(edit, Activity.RESULT_OK, null);
        StandIn.idleUntil(() -> "UPS Ground".equals(details.methodText.getText().toString()));
        // Cancel asks for confirmation, and only confirm sends the request.
        details.onOptionsItemSelected(new RoboMenuItem(R.id.action_cancel_shipment));
        confirm();
        StandIn.idleUntil(details::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        // The cancelled shipment's record is removed entirely.
        assertTrue(records("shipments", "id", 501).isEmpty());
        // the item is back in the cart, at its status before the request
        assertEquals(1, item(100).getAsJsonObject("user_item").get("is_marked_for_shipment").getAsInt());
        // Last status is null again.
        assertTrue(item(100).getAsJsonObject("item_mail").get("last_status_id").isJsonNull());
    }

    /** M31: a destination is added (a blank name refused), edited (a wrong zip refused) and deleted. */
    @Test
    public void aDestinationIsAddedEditedAndDeleted() {
        // The address book is reached through the drawer's settings entry.
        AddressBookFragment book = StandIn.fromDrawer(R.id.nav_user_settings, R.id.nav_address_book);
        RecyclerView list = book.getView().findViewById(R.id.destinationsRecyclerView);
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 2);

        book.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_destination));
        Intent add = shadowOf(book.getActivity()).getNextStartedActivityForResult().intent;
        AddShipmentDestinationActivity screen = Robolectric.buildActivity(AddShipmentDestinationActivity.class, add).setup().get();
        // Waits for the states to load before one is selected by position; the saved state is
        // checked below.
        StandIn.idleUntil(() -> screen.stateSpinner.getCount() > 0);
        screen.address1EditText.setText("1 Congress Ave");
        screen.cityEditText.setText("Austin");
        screen.zipEditText.setText("78701");
        screen.stateSpinner.setSelection(12);
        // Saving without a name is refused on the name field.
        screen.saveButton.performClick();
        StandIn.idleUntil(() -> screen.nameInputLayout.getError() != null);
        assertEquals("The name is required", screen.nameInputLayout.getError().toString());
        // Still two destinations, so nothing was stored.
        assertEquals(2, records("shipment_destinations", "user_code_num", 1001).size());

        screen.nameEditText.setText("Paul Green");
        screen.saveButton.performClick();
        StandIn.idleUntil(screen::isFinishing);
        JsonObject added = records("shipment_destinations", "fname", "Paul Green").get(0);
        assertEquals("TX", added.get("state").getAsString());
        // Returning RESULT_OK makes the book reload, now with three rows.
        shadowOf(book.getActivity()).receiveResult(add, Activity.RESULT_OK, null);
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 3);

        // Row 2 is the destination just added, which lists after the two seeded ones.
        row(list, 2).findViewById(R.id.editDestination).performClick();
        Intent edit = shadowOf(book.getActivity()).getNextStartedActivityForResult().intent;
        AddShipmentDestinationActivity editor = Robolectric.buildActivity(AddShipmentDestinationActivity.class, edit).setup().get();
        StandIn.idleUntil(() -> editor.stateSpinner.getCount() > 0);
        // A four-digit zip is refused; the five-digit one below is accepted.
        editor.zipEditText.setText("7870");
        editor.saveButton.performClick();
        StandIn.idleUntil(() -> editor.zipInputLayout.getError() != null);
        assertEquals("The zip code is not valid for the country", editor.zipInputLayout.getError().toString());
        editor.zipEditText.setText("78702");
        editor.saveButton.performClick();
        StandIn.idleUntil(editor::isFinishing);
        assertEquals("78702", records("shipment_destinations", "fname", "Paul Green").get(0).get("zip_code").getAsString());

        // Delete also asks for confirmation before the record goes.
        row(list, 2).findViewById(R.id.deleteDestination).performClick();
        confirm();
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(records("shipment_destinations", "fname", "Paul Green").isEmpty());
    }

    /** The cost a completed shipment shows: actual cost plus handling, 0 while the actual cost is unknown. */
    @Test
    public void totalCostIsActualCostPlusHandlingOnceKnown() {
        Gson gson = new Gson();
        // actual_cost arrives as a string and handling_fees as a number, and both add up: 12.50 +
        // 2.0 = 14.5.
        assertEquals(14.5, gson.fromJson("{\"actual_cost\":\"12.50\",\"handling_fees\":2.0}",
                ShipmentItemsResponse.ShipmentItem.class).getTotalCost(), 0.001);
        // Handling alone is not counted while actual_cost is absent.
        assertEquals(0, gson.fromJson("{\"handling_fees\":2.0}", ShipmentItemsResponse.ShipmentItem.class).getTotalCost(), 0.001);
    }
}
