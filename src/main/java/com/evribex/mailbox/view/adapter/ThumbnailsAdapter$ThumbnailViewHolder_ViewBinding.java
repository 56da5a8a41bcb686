/*
 * Connects a thumbnail row holder to its views: the constructor looks up both views by id into the
 * holder's fields, and unbind clears them again. The pair works once; after unbind the object
 * cannot be used again.
 */
package com.evribex.mailbox.view.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evribex.mailbox.R;

/**
 * Binds the thumbnail image and its check box by id. Both views are required.
 */
public class ThumbnailsAdapter$ThumbnailViewHolder_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a second unbind is detected.
   */
  private ThumbnailsAdapter.ThumbnailViewHolder target;

  @UiThread
  public ThumbnailsAdapter$ThumbnailViewHolder_ViewBinding(ThumbnailsAdapter.ThumbnailViewHolder target,
      View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted field name is used in
    // that exception's message.
    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.mail_thumbnail, "field 'thumbnail'", ImageView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThumbnailsAdapter.ThumbnailViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbnail = null;
    target.checkBox = null;
  }
}
