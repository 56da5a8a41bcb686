/*
 * Shows store locations, each a Mapbox GeoJSON Feature, as rows with city, full address, price
 * text, an optional distance and an optional star, and hands a tapped row's Feature to the
 * listener given at construction. Callers replace the whole content through either setStores
 * overload, and both redraw every row. The distance list is matched to the feature list by index
 * and stays empty when the one-argument overload is used.
 */
package com.evribex.mailbox.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mapbox.geojson.Feature;
import com.evribex.mailbox.Interfaces.OnItemSelectedListener;
import com.evribex.mailbox.R;

import java.util.ArrayList;

public class SignUpAddressesAdapter extends RecyclerView.Adapter<SignUpAddressesAdapter.AddressesViewHolder> {

    /**
     * setStores copies the items into these lists instead of keeping the caller's lists, so later
     * changes to the caller's lists reach the adapter only through another setStores call.
     */
    private ArrayList<Feature> storesFeature = new ArrayList<>();
    /**
     * Holds the distance for the feature at the same index. It may be shorter than storesFeature
     * or empty, and rows without a matching entry hide their distance text.
     */
    private ArrayList<Double> storesDistance = new ArrayList<>();
    private OnItemSelectedListener<Feature> onItemSelectedListener;

    public SignUpAddressesAdapter(OnItemSelectedListener<Feature> onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Clears the distances as well, so rows that showed a distance before this call hide it
     * afterwards.
     */
    public void setStores(ArrayList<Feature> stores) {
        this.storesFeature.clear();
        this.storesDistance.clear();
        this.storesFeature.addAll(stores);
        notifyDataSetChanged();
    }

    public void setStores(ArrayList<Feature> stores, ArrayList<Double> distances) {
        this.storesFeature.clear();
        this.storesDistance.clear();
        this.storesFeature.addAll(stores);
        this.storesDistance.addAll(distances);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AddressesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AddressesViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sign_up_brand_address_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AddressesViewHolder holder, int position) {
        // The city, full_address, pricing and yellow_star properties are each read as strings
        // straight from the feature's JSON properties.
        Feature feature = storesFeature.get(position);
        holder.addressTitle.setText(feature.getProperty("city").getAsString());
        holder.addressDetails.setText(feature.getProperty("full_address").getAsString());
        holder.startingPrice.setText(feature.getProperty("pricing").getAsString());
        // The size check allows fewer distances than features. With 3 features and 2 distances,
        // row 2 hides its distance. The value is printed with Double's default formatting, so 1.5
        // shows as "1.5 miles away" and 2.0 shows as "2.0 miles away".
        if (!storesDistance.isEmpty() && position < storesDistance.size()) {
            holder.addressDistance.setVisibility(View.VISIBLE);
            holder.addressDistance.setText(String.valueOf(storesDistance.get(position)) + " miles away");
        } else {
            holder.addressDistance.setVisibility(View.GONE);
        }
        // The feature is looked up from the holder's position at click time, not the position it
        // was bound at; a tap while the list is being refreshed (no position yet) is ignored.
        holder.itemView.setOnClickListener(v -> {
            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                onItemSelectedListener.onItemSelectedListener(storesFeature.get(holder.getAdapterPosition()));
        });
        // The star shows only when the property text is exactly "true", so "TRUE" or "1" hides it.
        // Both branches set visibility because a reused holder still has the previous row's state.
        if (feature.getProperty("yellow_star").getAsString().equals("true"))
            holder.goldStar.setVisibility(View.VISIBLE);
        else {
            holder.goldStar.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return storesFeature.size();
    }

    public static class AddressesViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.addressTitle)
        TextView addressTitle;
        @BindView(R.id.addressDistance)
        TextView addressDistance;
        @BindView(R.id.addressDetails)
        TextView addressDetails;
        @BindView(R.id.startingPrice)
        TextView startingPrice;
        @BindView(R.id.goldStar)
        ImageView goldStar;

        public AddressesViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
