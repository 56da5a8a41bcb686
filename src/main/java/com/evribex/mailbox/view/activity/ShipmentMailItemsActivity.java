package com.evribex.mailbox.view.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evribex.mailbox.R;
import com.evribex.mailbox.model.model.MailItemModel;
import com.evribex.mailbox.model.response.ShipmentItemsResponse;
import com.evribex.mailbox.view.adapter.ShipmentMailItemsAdapter;

import java.util.ArrayList;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * The mail items of one shipment (extra "SHIPMENT", as the details screen loaded it).
 */
public class ShipmentMailItemsActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.mailItemsRecyclerView)
    RecyclerView mailItemsRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShipmentItemsResponse.ShipmentItem shipment =
                (ShipmentItemsResponse.ShipmentItem) getIntent().getSerializableExtra("SHIPMENT");
        if (shipment == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_shipment_mail_items);
        ButterKnife.bind(this);
        toolbar.setTitle(getString(R.string.shipment_items_title, shipment.getId()));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_arrow);

        ArrayList<MailItemModel> items = new ArrayList<>();
        if (shipment.getMailOperationShipments() != null) {
            for (ShipmentItemsResponse.MailOperationShipments operation : shipment.getMailOperationShipments()) {
                items.add(operation.getMailOperation().getMailItem());
            }
        }
        mailItemsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mailItemsRecyclerView.setAdapter(new ShipmentMailItemsAdapter(items));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
