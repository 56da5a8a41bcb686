/*
 * Looks up five required views of a fragment's layout by id inside the given source view and
 * assigns them, cast to their widget types, to the fragment's fields; unbind nulls those fields
 * and the stored target again.
 */
package com.evribex.mailbox.view.fragment.usps;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evribex.mailbox.R;

public class UspsIntroductionFragment_ViewBinding implements Unbinder {
  private UspsIntroductionFragment target;

  public UspsIntroductionFragment_ViewBinding(UspsIntroductionFragment target, View source) {
    this.target = target;

    // The quoted field name only goes into the failure message when the id is absent from the
    // source view or its view has another type.
    target.officersLayout = Utils.findRequiredViewAsType(source, R.id.officersLayout, "field 'officersLayout'", LinearLayout.class);
    target.addOfficerButton = Utils.findRequiredViewAsType(source, R.id.addOfficerButton, "field 'addOfficerButton'", Button.class);
    target.notarizeButton = Utils.findRequiredViewAsType(source, R.id.notarizeButton, "field 'notarizeButton'", Button.class);
    target.downloadButton = Utils.findRequiredViewAsType(source, R.id.downloadButton, "field 'downloadButton'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    UspsIntroductionFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once; clearing this.target before the fields makes that check hold.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.officersLayout = null;
    target.addOfficerButton = null;
    target.notarizeButton = null;
    target.downloadButton = null;
    target.progressBar = null;
  }
}
