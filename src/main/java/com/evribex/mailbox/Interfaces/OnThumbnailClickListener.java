package com.evribex.mailbox.Interfaces;

import android.widget.ImageView;

/**
 * A tap on a scan thumbnail: its position in the list and the image view that shows it.
 */
public interface OnThumbnailClickListener {
    void onThumbnailClickListener(int position, ImageView imageView);
}
