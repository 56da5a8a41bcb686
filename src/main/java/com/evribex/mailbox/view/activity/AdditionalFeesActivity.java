/*
 * Shows the prices of extra services, built from a list of AdditionalFeesModel passed under the
 * "ADDITIONAL_FEES" extra. onCreate walks the list once and, by each entry's operation id, formats
 * that entry's price, limit or quantity values into the matching TextView through a string
 * resource; ids with no branch are skipped. Two of the ids each build one part of the local pickup
 * text, which is set only after the loop. The toolbar's Up button returns to the previous screen.
 */
package com.evribex.mailbox.view.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evribex.mailbox.R;
import com.evribex.mailbox.model.model.AdditionalFeesModel;

import java.util.ArrayList;

public class AdditionalFeesActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.Additional_Received)
    TextView additionalReceived;
    @BindView(R.id.Additional_Received_title)
    TextView additionalReceivedTitle;
    @BindView(R.id.Package_Forwarding)
    TextView packageForwarding;
    @BindView(R.id.mail_forwarding)
    TextView mailForwarding;
    @BindView(R.id.open_and_scan)
    TextView open_and_scan;
    @BindView(R.id.mail_Storage)
    TextView mail_Storage;
    @BindView(R.id.Package_Storage)
    TextView Package_Storage;
    @BindView(R.id.Additional_Users)
    TextView Additional_Users;
    @BindView(R.id.Additional_Recipients)
    TextView Additional_Recipients;
    @BindView(R.id.Local_Pickup)
    TextView Local_Pickup;
    @BindView(R.id.Mail_Shredding)
    TextView Mail_Shredding;
    @BindView(R.id.divider0)
    View divider0;

    /**
     * Replaced in onCreate by the list taken from the intent extras.
     */
    ArrayList<AdditionalFeesModel> additionalFeesModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_additional_fees);
        ButterKnife.bind(this);

        initToolbar();
        // Both parts start empty, so a missing pickup entry leaves its part blank rather than
        // null.
        String item = "";
        String Package = "";
        // Requires the extra to be present; a missing extras bundle or list makes this line or the
        // loop below throw.
        additionalFeesModels = (ArrayList<AdditionalFeesModel>) getIntent().getExtras().getSerializable("ADDITIONAL_FEES");
        // Each matching entry overwrites its view's text, so if two entries share an id the later
        // one wins.
        for (AdditionalFeesModel additionalFeesModel : additionalFeesModels) {
            if (additionalFeesModel.getOperationId() == 14) {
                // A zero limit hides the row together with its title and divider instead of
                // showing a price.
                if (additionalFeesModel.getLimit() == 0) {
                    additionalReceived.setVisibility(View.GONE);
                    additionalReceivedTitle.setVisibility(View.GONE);
                    divider0.setVisibility(View.GONE);
                } else {
                    additionalReceived.setText(getString(R.string.Additional_Received_text
                            , additionalFeesModel.getPrice_after_limit()));
                }
            } else if (additionalFeesModel.getOperationId() == 17) {
                mailForwarding.setText(getString(R.string.Additional_Forwarding_text
                        , additionalFeesModel.getPrice_after_limit()));
            } else if (additionalFeesModel.getOperationId() == 23) {
                packageForwarding.setText(getString(R.string.Additional_Forwarding_text
                        , additionalFeesModel.getPrice_after_limit()));
            } else if (additionalFeesModel.getOperationId() == 8) {
                open_and_scan.setText(getString(R.string.Additional_Open_and_Scan_text
                        , additionalFeesModel.getPrice_after_limit(), additionalFeesModel.getMaxValue(),
                        additionalFeesModel.getExtraQuantityPrice()));
            } else if (additionalFeesModel.getOperationId() == 15) {
                mail_Storage.setText(getString(R.string.Mail_Storage_text,
                        additionalFeesModel.getLimit(),
                        additionalFeesModel.getExtraQuantityPrice()));
            } else if (additionalFeesModel.getOperationId() == 16) {
                Package_Storage.setText(getString(R.string.Package_Storage_text
                        , additionalFeesModel.getLimit(),
                        additionalFeesModel.getExtraQuantityPrice()));
            } else if (additionalFeesModel.getOperationId() == 29) {
                Additional_Recipients.setText(getString(R.string.Additional_Recipients_text
                        , additionalFeesModel.getPrice_after_limit()));
            } else if (additionalFeesModel.getOperationId() == 26) {
                Additional_Users.setText(getString(R.string.Additional_Users_text
                        , additionalFeesModel.getPrice_after_limit()));
            } else if (additionalFeesModel.getOperationId() == 9) {
                Mail_Shredding.setText(getString(R.string.Mail_Shredding_text
                        , additionalFeesModel.getPrice_after_limit()));
            } else if (additionalFeesModel.getOperationId() == 25) {
                // Kept rather than shown, so it can be joined with the id 30 text after the loop.
                item = getString(R.string.Local_Pickup_Item_text, additionalFeesModel.getExtraQuantityPrice());

            } else if (additionalFeesModel.getOperationId() == 30) {
                // The sum of both prices fills the pickup string, e.g. "2.50" and "5.00" give 7.5;
                // if either fails to parse, the assignment never happens and 0.0 is used.
                Double total = 0.0;
                try {
                    total = Double.parseDouble(additionalFeesModel.getExtraQuantityPrice()) +
                            Double.parseDouble(additionalFeesModel.getPrice_after_limit());
                } catch (NumberFormatException e) {
                }
                Package = getString(R.string.Local_Pickup_Package_text
                        , additionalFeesModel.getPrice_after_limit(),
                        total);

            }
        }
        // Joined with a space even when one part is empty, e.g. only an id 25 entry gives the item
        // text followed by a single space.
        Local_Pickup.setText(item + " " + Package);


    }


    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_arrow);
        toolbar.setTitle(R.string.Additional_Fees);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // Returns to the previous screen and reports the event as handled.
            case android.R.id.home: // action bar Up button
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
