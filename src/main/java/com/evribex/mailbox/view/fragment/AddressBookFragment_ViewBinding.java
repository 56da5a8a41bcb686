/*
 * Looks up the fragment's three views by id and assigns them to its fields, then sets them back to
 * null in unbind.
 */
package com.evribex.mailbox.view.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evribex.mailbox.R;

/**
 * Binds the AddressBookFragment view fields from an inflated layout, and clears them again in
 * unbind.
 */
public class AddressBookFragment_ViewBinding implements Unbinder {
    private AddressBookFragment target;

    public AddressBookFragment_ViewBinding(AddressBookFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type; the quoted field
        // name appears in that error.
        target.destinationsRecyclerView = Utils.findRequiredViewAsType(source, R.id.destinationsRecyclerView, "field 'destinationsRecyclerView'", RecyclerView.class);
        target.noDestinations = Utils.findRequiredViewAsType(source, R.id.noDestinations, "field 'noDestinations'", TextView.class);
        target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loadingProgress, "field 'loadingProgress'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        AddressBookFragment target = this.target;
        // A second unbind fails here rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference first is what makes any later unbind fail.
        this.target = null;

        target.destinationsRecyclerView = null;
        target.noDestinations = null;
        target.loadingProgress = null;
    }
}
