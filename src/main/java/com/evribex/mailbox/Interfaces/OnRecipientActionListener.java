/*
 * Generic callbacks for edit, delete, password-reset and restore on a recipient of type T.
 */
package com.evribex.mailbox.Interfaces;

public interface OnRecipientActionListener<T> {
    void onEdit(T recipient);

    void onDelete(T recipient);

    void onResetPassword(T recipient);

    void onRestore(T recipient);
}
