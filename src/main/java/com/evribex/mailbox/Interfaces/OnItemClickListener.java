/*
 * Called with the position of a clicked list row; returns a boolean.
 */
package com.evribex.mailbox.Interfaces;

public interface OnItemClickListener {
    boolean onItemClickListener(int position);
}
