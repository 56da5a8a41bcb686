/*
 * A ViewPager adapter that turns each scan URL into a full-screen ImageView loaded by Glide with
 * an Authorization header. Loaded drawables are stored by page in images, so getImage can return
 * what a page shows; destroyItem removes the entry and clears the load. A tap on any page is
 * passed to the listener set with setOnImageClickListener, if one is set.
 */
package com.evribex.mailbox.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evribex.mailbox.model.preferences.Preferences;
import com.evribex.mailbox.utils.GlideApp;
import com.evribex.mailbox.utils.MailItemsUtils;

import java.util.ArrayList;

/**
 * One full-screen page per scan URL, loaded with the session's bearer token (as the thumbnails
 * are); the item type's placeholder shows until the scan is there. A tap on a page is reported.
 */
public class ImagesAdapter extends PagerAdapter {

    public interface OnImageClickListener {
        void onImageClickListener();
    }

    private final Context context;
    private final ArrayList<String> urls;
    private final int itemTypeId;
    /**
     * Built once in the constructor, so the token stored at that moment is used for every page
     * this adapter loads.
     */
    private final Headers headers;
    /** The scans loaded, by page; a page not loaded (yet, or any more) has none. */
    private final SparseArray<Drawable> images = new SparseArray<>();
    private OnImageClickListener onImageClickListener;

    public ImagesAdapter(Context context, ArrayList<String> urls, int itemTypeId) {
        this.context = context;
        this.urls = urls;
        this.itemTypeId = itemTypeId;
        String token = new Preferences(context).getPreferenceString(Preferences.TOKEN, "");
        headers = new LazyHeaders.Builder().addHeader("Authorization", "Bearer " + token).build();
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    /**
     * The scan shown on the page, or null while it is not loaded.
     */
    public Drawable getImage(int position) {
        return images.get(position);
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page's key object is its ImageView itself.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> {
            // Taps before a listener is set are ignored.
            if (onImageClickListener != null) onImageClickListener.onImageClickListener();
        });
        GlideApp.with(context).load(new GlideUrl(urls.get(position), headers))
                .placeholder(MailItemsUtils.getMailPlaceholder(context, itemTypeId))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                                boolean isFirstResource) {
                        // Returning false leaves the failure to Glide's normal handling, so the
                        // page keeps its placeholder or error drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        // The scan is stored for getImage, and returning false still lets Glide
                        // set it on the view.
                        images.put(position, resource);
                        return false;
                    }
                })
                .into(imageView);
        // The view is added to the pager and returned as the page's key.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removing the drawable makes getImage return null for a page no longer kept, and clearing
        // the Glide request stops a load still running for it.
        images.remove(position);
        GlideApp.with(context).clear((View) object);
        container.removeView((View) object);
    }
}
