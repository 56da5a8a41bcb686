package com.evribex.mailbox.utils;

import com.evribex.mailbox.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Reading, filling and checking the text fields of the settings forms.
 */
public class InputUtils {

    /** The field's text without surrounding blanks. */
    public static String getValue(TextInputLayout field) {
        return field.getEditText().getText().toString().trim();
    }

    public static void setValue(TextInputLayout field, String text) {
        field.getEditText().setText(text);
    }

    /** Marks each blank field as required and clears the mark of the others; true when none is blank. */
    public static boolean checkRequired(TextInputLayout... fields) {
        boolean valid = true;
        for (TextInputLayout field : fields) {
            boolean blank = getValue(field).isEmpty();
            field.setError(blank ? field.getContext().getString(R.string.settings_empty_field) : null);
            valid &= !blank;
        }
        return valid;
    }
}
