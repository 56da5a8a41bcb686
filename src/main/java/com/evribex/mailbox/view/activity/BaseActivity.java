package com.evribex.mailbox.view.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.evribex.mailbox.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The app's activities: an AppCompatActivity with the helpers its screens share.
 */
public class BaseActivity extends AppCompatActivity {
    private MaterialDialog loadingDialog;

    /**
     * The loading dialog, built once; it can't be cancelled while a call is under way.
     */
    public void showProgress(boolean show) {
        if (loadingDialog == null) {
            loadingDialog = new MaterialDialog.Builder(this)
                    .progress(true, 0)
                    .content(R.string.loading)
                    .cancelable(false)
                    .build();
        }
        if (show) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    public void showToastMessage(int messageId) {
        Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Any edit of the field hides its error; the next failed validation sets it again.
     */
    public void addTextWatcher(TextInputEditText editText, final TextInputLayout inputLayout) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputLayout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
