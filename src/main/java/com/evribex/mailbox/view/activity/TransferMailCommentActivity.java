/*
 * Asks for a transfer note and hands it back to the calling screen as its result; the button label
 * and the title's user name come from the starting intent.
 */
package com.evribex.mailbox.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evribex.mailbox.R;

/**
 * The note that goes with a transfer to the user named in "TRANSFER_TO_USER". The button (Transfer,
 * or Select with "EXTRA_SELECT_USER") returns RESULT_OK with the note as "TRANSFER_TO_COMMENT"; Back
 * returns nothing.
 */
public class TransferMailCommentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_mail_comment);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar exists here because the toolbar was just set as the support action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_arrow);
        setTitle(R.string.transfer_to);

        ((TextView) findViewById(R.id.transferCommentTitle)).setText(
                getString(R.string.transfer_to_user, getIntent().getStringExtra("TRANSFER_TO_USER")));
        EditText comment = findViewById(R.id.transferComment);
        TextView button = findViewById(R.id.transferCommentButton);
        // Without EXTRA_SELECT_USER the default false picks the Transfer label.
        button.setText(getIntent().getBooleanExtra("EXTRA_SELECT_USER", false) ? R.string.select : R.string.transfer_item);
        button.setOnClickListener(v -> {
            // The note is returned as typed, untrimmed and possibly empty; finishing right after
            // setResult delivers it to the caller.
            setResult(RESULT_OK, new Intent().putExtra("TRANSFER_TO_COMMENT", comment.getText().toString()));
            finish();
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow takes the same path as back, so no result is set.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
