/*
 * Shows mail scan thumbnails that Glide loads from URLs sent with an auth header, optionally with
 * a checkbox on each image. Thumbnail taps go to a listener set later through
 * setOnThumbnailClickListener. Checkbox changes are written into the ScanUrlModel objects in the
 * list, and getSelectedAliases reads those same flags to return the aliases of the checked images.
 * The checkbox handler refuses to uncheck the last checked image, so at least one stays selected
 * as long as one was selected at the start.
 */
package com.evribex.mailbox.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.LazyHeaders;
import com.evribex.mailbox.Interfaces.OnThumbnailClickListener;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.model.ScanUrlModel;
import com.evribex.mailbox.model.preferences.Preferences;
import com.evribex.mailbox.utils.GlideApp;

import java.util.ArrayList;

public class ThumbnailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Headers mHeaders;
    private Context mContext;
    private ArrayList<ScanUrlModel> mUrls = new ArrayList<>();
    private OnThumbnailClickListener mOnThumbnailClickListener;
    private boolean showCheckBox;

    public ThumbnailsAdapter(Context context, ArrayList<ScanUrlModel> urls, boolean showCheckBox){
        mContext = context;
        // The adapter keeps the caller's list and writes the checked flags directly into its
        // ScanUrlModel objects, so the caller sees the selection as well.
        mUrls = urls;

        this.showCheckBox = showCheckBox;
        // The token is read once and built into the headers, so every image request from this
        // adapter sends the same Bearer Authorization header. A token saved later is used only by
        // a newly built adapter.
        String token = new Preferences(context).getPreferenceString(Preferences.TOKEN, "");
        mHeaders = new LazyHeaders.Builder()
                .addHeader("Authorization", "Bearer " + token)
                .build();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThumbnailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.thumbnail_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ThumbnailViewHolder auxHolder = (ThumbnailViewHolder) holder;

        ImageView img = auxHolder.thumbnail;
        auxHolder.checkBox.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        // The row's saved checked state is restored on every bind because holders are reused
        // across rows.
        auxHolder.checkBox.setChecked(mUrls.get(holder.getAdapterPosition()).isChecked());
        auxHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The new state is stored first and undone if nothing else is checked. Unchecking
                // image 1 while it is the only checked image sets both the flag and the box back
                // to checked. That re-enters this listener with isChecked true, which stores true
                // and stops.
                mUrls.get(holder.getAdapterPosition()).setChecked(isChecked);

                // Keep at least one image selected
                if (!isChecked && !isOneImageSelected(holder.getAdapterPosition())) {
                    mUrls.get(holder.getAdapterPosition()).setChecked(true);
                    auxHolder.checkBox.setChecked(true);
                }
            }
        });
        // GlideUrl carries the auth headers with the URL, and the same placeholder drawable is
        // shown while loading and when loading fails.
        GlideUrl glideUrl = new GlideUrl(mUrls.get(position).getUrl(), mHeaders);
        GlideApp.with(mContext).load(glideUrl)
                .placeholder(R.drawable.placeholder_thumbnails)
                .error(R.drawable.placeholder_thumbnails)
                .into(img);

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnThumbnailClickListener != null) {
                    // Passes the position captured at bind time together with the tapped
                    // ImageView. Nothing is sent if no listener has been set yet.
                    mOnThumbnailClickListener.onThumbnailClickListener(position, img);
                }
            }
        });
    }

    public void setOnThumbnailClickListener(OnThumbnailClickListener onThumbnailClickListener){
        mOnThumbnailClickListener = onThumbnailClickListener;
    }

    @Override
    public int getItemCount() {
        return mUrls.size();
    }

    /**
     * Returns true when any image other than the given position is checked, scanning the whole
     * list and skipping that one index. With checks [false, true, false], asking about position 1
     * returns false and asking about position 0 returns true.
     */
    private boolean isOneImageSelected(int position) {
        for (int i=0; i<mUrls.size(); i++) {
            if (i != position && mUrls.get(i).isChecked()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects the aliases of checked images in list order. The result is empty when nothing is
     * checked or the list is empty.
     */
    public ArrayList<String> getSelectedAliases(){
        ArrayList<String> aliases= new ArrayList<>();
        for (int i = 0; i< mUrls.size(); i++) {
            if (mUrls.get(i).isChecked()) {
                aliases.add(mUrls.get(i).getAlias());
            }
        }

        return aliases;
    }

    public static class ThumbnailViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.mail_thumbnail)
        ImageView thumbnail;
        @BindView(R.id.check_box)
        CheckBox checkBox;

        public ThumbnailViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
