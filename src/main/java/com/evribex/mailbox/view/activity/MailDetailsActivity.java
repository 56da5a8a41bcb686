/*
 * Shows one mail item and lets the user act on it; MailDetailsFragmentPresenterImp does the server
 * work and answers through the MailDetailsView methods. onCreate loads the item and marks it read.
 * showMailItem keeps the item, fills the views, builds one button per action label and rebuilds
 * the menu, whose entries stay hidden until an item has arrived. onAction maps each label to a
 * presenter call, many of them behind a confirmation or a text prompt. Results from the save-file
 * picker and from the shipment and transfer screens come back through onActivityResult.
 */
package com.evribex.mailbox.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evribex.mailbox.R;
import com.evribex.mailbox.model.model.FolderModel;
import com.evribex.mailbox.model.model.HistoryModel;
import com.evribex.mailbox.model.model.MailItemModel;
import com.evribex.mailbox.model.model.ScanUrlModel;
import com.evribex.mailbox.model.model.ShipmentDestinationModel;
import com.evribex.mailbox.presenter.MailDetailsFragmentPresenterImp;
import com.evribex.mailbox.utils.MailItemsUtils;
import com.evribex.mailbox.view.MailDetailsView;
import com.evribex.mailbox.view.adapter.ThumbnailsAdapter;
import com.google.android.material.button.MaterialButton;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;

import rx.functions.Action1;

/**
 * One mail item (extras "MAIL_ITEM_ID", and "ITEMS_SECTION": the tab it was opened from, or
 * "SECTION_NONE"): its details, scans, status and history, a button per action it offers, and
 * from the menu its PDF, its sender's name, e-mailing its scans and its transfer to another user. A
 * tapped scan opens full screen. Any change sets RESULT_OK, so the list reloads.
 */
public class MailDetailsActivity extends BaseActivity implements MailDetailsView {

    /**
     * If either code equalled the presenter's SAVE_DOWNLOAD_REQUEST, onActivityResult would take
     * its result down the download branch, which is checked first.
     */
    private static final int SHIPMENT_REQUEST = 2;
    private static final int TRANSFER_REQUEST = 3;

    private MailDetailsFragmentPresenterImp presenter;
    /**
     * Read once from the intent; every presenter call uses this id, not the loaded item's.
     */
    private int itemId;
    /**
     * Null until the first showMailItem; the menu and dialogs that read it are only reachable
     * after that.
     */
    private MailItemModel item;
    private Toolbar toolbar;
    private View progress;
    private ImageView mailIcon;
    private TextView mailSender;
    private TextView mailDetails;
    private TextView mailStatus;
    private TextView scansTitle;
    private RecyclerView scansRecyclerView;
    private LinearLayout actionsLayout;
    private LinearLayout historyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_details);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progress = findViewById(R.id.progress);
        mailIcon = findViewById(R.id.mailIcon);
        mailSender = findViewById(R.id.mailSender);
        mailDetails = findViewById(R.id.mailDetails);
        mailStatus = findViewById(R.id.mailStatus);
        scansTitle = findViewById(R.id.scansTitle);
        scansRecyclerView = findViewById(R.id.scansRecyclerView);
        scansRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        actionsLayout = findViewById(R.id.actionsLayout);
        historyLayout = findViewById(R.id.historyLayout);

        // Without the extra the id is 0, and 0 is what every call then sends.
        itemId = getIntent().getIntExtra("MAIL_ITEM_ID", 0);
        presenter = new MailDetailsFragmentPresenterImp(this);
        presenter.setItemsSection(getIntent().getStringExtra("ITEMS_SECTION"));
        presenter.loadMailItem(this, itemId);
        // Sent right after the load request without waiting for it.
        presenter.markItemAsRead(this, itemId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_mail_details, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // While item is null these entries are hidden; showMailItem's invalidateOptionsMenu runs
        // this again once it is set.
        menu.findItem(R.id.action_edit_sender).setVisible(item != null);
        // Download and e-mailing scans also need at least one scan.
        menu.findItem(R.id.action_download).setVisible(item != null && MailItemsUtils.getScansCount(item) > 0);
        menu.findItem(R.id.action_email_scans).setVisible(item != null && MailItemsUtils.getScansCount(item) > 0);
        menu.findItem(R.id.action_transfer_item).setVisible(item != null);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        } else if (menuItem.getItemId() == R.id.action_download) {
            presenter.downloadItem(this, itemId);
        } else if (menuItem.getItemId() == R.id.action_edit_sender) {
            input(R.string.edit_sender, item.getItem_mail().getSender_name(),
                    name -> presenter.editSender(this, name, null));
        } else if (menuItem.getItemId() == R.id.action_email_scans) {
            emailScans();
        } else if (menuItem.getItemId() == R.id.action_transfer_item) {
            // The whole item goes as an extra; a RESULT_OK answer means it was transferred and is
            // handled in onActivityResult.
            startActivityForResult(new Intent(this, TransferMailActivity.class).putExtra("item", item), TRANSFER_REQUEST);
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
        return true;
    }

    @Override
    public void showMailItem(MailItemModel item, ArrayList<String> actions) {
        this.item = item;
        int type = item.getItem_type_id();
        // May be null, which hides the status line below; the icon call receives the null as is.
        Integer status = item.getItem_mail().getLast_status_id();
        toolbar.setTitle(item.getItem_mail().getSender_name());
        mailIcon.setImageDrawable(MailItemsUtils.getMailIcon(this, type, status, 2, item));
        mailSender.setText(item.getItem_mail().getSender_name());

        // Type, barcode, received date and storage days always appear; weight and content only
        // when the server sent them, so an item with neither shows four lines and one with both
        // shows six.
        StringBuilder details = new StringBuilder(getString(R.string.detail_type, MailItemsUtils.getNameByType(this, type)))
                .append('\n').append(getString(R.string.detail_barcode, item.getBarcode()))
                .append('\n').append(getString(R.string.detail_received, item.getRecieved_date()))
                .append('\n').append(getString(R.string.detail_storage_days, item.getAccruing_storage_days()));
        if (item.getItem_mail().getWeight() != null) {
            details.append('\n').append(getString(R.string.detail_weight, item.getItem_mail().getWeight()));
        }
        if (item.getItem_mail().getItem_scan_content_type_id() != null) {
            details.append('\n').append(getString(R.string.detail_content,
                    getString(MailItemsUtils.getMailContentType(item.getItem_mail().getItem_scan_content_type_id()))));
        }
        mailDetails.setText(details);
        // No status, or no text for it, hides the line instead of leaving it blank.
        String statusText = status == null ? null : MailItemsUtils.getMailStatus(this, type, status);
        mailStatus.setText(statusText);
        mailStatus.setVisibility(statusText == null ? View.GONE : View.VISIBLE);

        scansTitle.setText(getString(R.string.scans_count, MailItemsUtils.getScansCount(item)));
        // One list feeds both the thumbnails and the full-screen viewer, so a tapped position
        // indexes the same scan in each.
        ArrayList<ScanUrlModel> scans = MailItemsUtils.getScansUrlWithCoverModels(this, item.getId(), item);
        ThumbnailsAdapter thumbnails = new ThumbnailsAdapter(this, scans, false);
        thumbnails.setOnThumbnailClickListener((position, imageView) -> {
            ArrayList<String> urls = new ArrayList<>();
            for (ScanUrlModel scan : scans) urls.add(scan.getUrl());
            startActivity(new Intent(this, ImagesActivity.class).putExtra("IMAGES_URLS", urls)
                    .putExtra("Item Type ID", type).putExtra("SELECTED_IMAGE_POSITION", position));
        });
        scansRecyclerView.setAdapter(thumbnails);

        // Cleared first so a repeated showMailItem replaces the buttons instead of adding a second
        // set.
        actionsLayout.removeAllViews();
        for (String action : actions) {
            MaterialButton button = new MaterialButton(this);
            button.setText(action);
            // The label itself is the key: onAction matches it by its exact text.
            button.setOnClickListener(v -> onAction(action));
            actionsLayout.addView(button);
        }
        // Makes onPrepareOptionsMenu run again now that item is set.
        invalidateOptionsMenu();
    }

    /**
     * What each label of MailItemsUtils.getPossibleActions does.
     */
    private void onAction(String action) {
        // Labels must match getPossibleActions' strings exactly; one not listed here does nothing.
        switch (action) {
            case "Open & Scan": presenter.openItem(this, itemId); break;
            case "Cancel Open": presenter.cancelOpenItem(this, itemId); break;
            case "Forward": presenter.shipItem(this, itemId); break;
            case "Return": input(R.string.return_comment, "", comment -> presenter.returnItem(this, itemId, comment)); break;
            case "Add to Shipment": presenter.addToShipment(this, itemId, false); break;
            case "View Shipment": presenter.loadShipmentMailItems(this, itemId); break;
            // Plain recycle and shred send 0, the same value dispose sends when the digital copy
            // is kept.
            case "Recycle": confirm(R.string.confirm_recycle, () -> presenter.recycleItem(this, itemId, 0)); break;
            case "Shred": confirm(R.string.confirm_shred, () -> presenter.shredItem(this, itemId, 0)); break;
            case "Recycle with options": dispose(false); break;
            case "Shred with options": dispose(true); break;
            case "Rescan": input(R.string.rescan_note, "", note -> presenter.rescanItem(this, itemId, null, note)); break;
            case "Cancel Recycle": presenter.cancelRecycleItem(this, itemId); break;
            case "Cancel Shred": presenter.cancelShredItem(this, itemId); break;
            case "Cancel Rescan": presenter.cancelRescanItem(this, itemId); break;
            case "Delete Digital Copy":
                confirm(R.string.confirm_delete_digital_copy, () -> presenter.deleteDigitalCopy(this, itemId));
                break;
            case "Move To": presenter.getFolders(this); break;
            case "Delete Permanently":
                confirm(R.string.delete_permanently, () -> presenter.permanentlyDeleteItem(this, itemId));
                break;
            case "Restore": presenter.restoreItem(this, itemId); break;
        }
    }

    /**
     * The message is the sender's name so the user sees which item is meant; cancel just closes
     * the dialog.
     */
    private void confirm(int title, Runnable ok) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(item.getItem_mail().getSender_name())
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> ok.run())
                .show();
    }

    /**
     * Recycle or shred a scanned item: the user chooses whether its digital copy goes too.
     */
    private void dispose(boolean shred) {
        new AlertDialog.Builder(this)
                .setTitle(shred ? R.string.confirm_shred : R.string.confirm_recycle)
                .setMessage(item.getItem_mail().getSender_name())
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.keep_digital_copy, (dialog, which) -> {
                    // Keeping the digital copy sends 0.
                    if (shred) presenter.shredItem(this, itemId, 0);
                    else presenter.recycleItem(this, itemId, 0);
                })
                .setNeutralButton(R.string.delete_digital_copy, (dialog, which) -> {
                    // Deleting the digital copy as well sends 1.
                    if (shred) presenter.shredItem(this, itemId, 1);
                    else presenter.recycleItem(this, itemId, 1);
                })
                .show();
    }

    /**
     * The scan pages to e-mail (those of the first scan chosen to start with, at least one always),
     * the addresses (separated by commas or spaces), a subject and a message.
     */
    private void emailScans() {
        View form = getLayoutInflater().inflate(R.layout.dialog_email_scans, null);
        ThumbnailsAdapter thumbnails = new ThumbnailsAdapter(this,
                MailItemsUtils.getScansUrlModels(this, itemId, item.getItem_mail()), true);
        RecyclerView scans = form.findViewById(R.id.emailScansRecyclerView);
        scans.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        scans.setAdapter(thumbnails);
        new AlertDialog.Builder(this)
                .setTitle(R.string.email_scans)
                .setView(form)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.send, (dialog, which) -> {
                    ArrayList<String> to = new ArrayList<>(Arrays.asList(
                            ((EditText) form.findViewById(R.id.emailTo)).getText().toString().trim().split("[,;\\s]+")));
                    presenter.sendScans(this, to, thumbnails.getSelectedAliases(),
                            ((EditText) form.findViewById(R.id.emailSubject)).getText().toString(),
                            ((EditText) form.findViewById(R.id.emailMessage)).getText().toString());
                })
                .show();
    }

    /**
     * ok receives the text untrimmed, and only when OK is pressed; cancel drops it.
     */
    private void input(int title, String text, Action1<String> ok) {
        EditText editText = new EditText(this);
        editText.setId(R.id.inputText);
        editText.setText(text);
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setView(editText)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> ok.call(editText.getText().toString()))
                .show();
    }

    @Override
    public void showHistory(ArrayList<HistoryModel> history) {
        // Cleared first so each call shows the given history alone.
        historyLayout.removeAllViews();
        for (HistoryModel entry : history) {
            TextView textView = new TextView(this);
            textView.setText(MailItemsUtils.getMailHistoryStatus(entry));
            historyLayout.addView(textView);
        }
    }

    /**
     * The shipment being put together: ship it, or take this item out of it.
     */
    @Override
    public void showShipmentMailItems(ArrayList<MailItemModel> items) {
        String[] names = new String[items.size()];
        for (int i = 0; i < items.size(); i++) names[i] = items.get(i).getItem_mail().getSender_name();
        // The names are listed without a click handler; both buttons act on this item only,
        // shipping or leaving the shipment.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.shipment_items, items.size()))
                .setItems(names, null)
                .setNegativeButton(R.string.cancel, null)
                .setNeutralButton(R.string.remove_from_shipment, (dialog, which) -> presenter.removeFromShipment(this, itemId))
                .setPositiveButton(R.string.ship, (dialog, which) -> presenter.shipItem(this, itemId))
                .show();
    }

    @Override
    public void showFolders(ArrayList<FolderModel> folders) {
        String[] names = new String[folders.size()];
        for (int i = 0; i < folders.size(); i++) names[i] = folders.get(i).getFolderName();
        // which indexes folders just as it indexes names, so the tapped name moves the item to
        // that folder's id.
        new AlertDialog.Builder(this)
                .setTitle(R.string.move_to)
                .setItems(names, (dialog, which) -> presenter.moveToFolder(this, itemId, folders.get(which).getId()))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void startShipmentActivity(ArrayList<ShipmentDestinationModel> destinations) {
        // The shipment screen is named by a class-name string built from the package name, with
        // the destinations and SHIPMENT_CART set to true.
        Intent intent = new Intent().setClassName(this, getPackageName() + ".view.activity.ShipmentActivity")
                .putExtra("ADDRESSES_KEY", destinations)
                .putExtra("SHIPMENT_CART", true);
        startActivityForResult(intent, SHIPMENT_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A save result needs RESULT_OK and a picked Uri; otherwise nothing is written.
        if (requestCode == MailDetailsFragmentPresenterImp.SAVE_DOWNLOAD_REQUEST && resultCode == RESULT_OK
                && data != null && data.getData() != null) {
            try {
                // openOutputStream throws FileNotFoundException when the Uri can't be opened,
                // which becomes the failure toast.
                presenter.saveDownloadedFile(getContentResolver().openOutputStream(data.getData()));
            } catch (FileNotFoundException e) {
                showToastMessage(R.string.download_failed);
            }
        } else if (requestCode == SHIPMENT_REQUEST) {
            // Any shipment result, OK or cancelled, lets the presenter refresh the item.
            presenter.onMailActionComplete(this);
        } else if (requestCode == TRANSFER_REQUEST && resultCode == RESULT_OK) {
            // The item is no longer this user's: the list is told to reload and the screen closes.
            onItemChanged();
            close();
        }
    }

    @Override
    public void showProgress(boolean show) {
        // Overrides BaseActivity's modal dialog with an inline progress view, so the screen stays
        // usable while a call runs.
        progress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemChanged() {
        // Only ever set to RESULT_OK; once one change happened the caller reloads even if later
        // actions fail.
        setResult(RESULT_OK);
    }

    @Override
    public void close() {
        finish();
    }
}
