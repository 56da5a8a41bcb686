package com.evribex.mailbox.Interfaces;

/**
 * T is the type of the item a list row hands back when it is tapped.
 */
public interface OnItemSelectedListener<T> {
    void onItemSelectedListener(T item);
}
