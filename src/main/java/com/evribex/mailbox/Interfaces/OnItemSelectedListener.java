package com.evribex.mailbox.Interfaces;

/**
 * A list row was chosen; T is the item the row shows.
 */
public interface OnItemSelectedListener<T> {
    void onItemSelectedListener(T item);
}
