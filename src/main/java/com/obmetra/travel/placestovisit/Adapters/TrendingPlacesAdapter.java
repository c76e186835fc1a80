/*
 * Shows trending places as tiles with a background image and a name, and opens CityDetailActivity
 * for the tapped place. It sends the same five extra keys that CitiesAdapter sends. Glide loads
 * the stored image path exactly as given, with no space encoding, and the same path is passed on
 * under "Icon". Only the background image responds to taps, not the whole tile.
 */
package com.obmetra.travel.placestovisit.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obmetra.travel.placestovisit.Activities.CityDetailActivity;
import com.obmetra.travel.placestovisit.CustomWidgets.CustomFonts;
import com.obmetra.travel.placestovisit.Models.TrendingPlaces;
import com.obmetra.travel.placestovisit.R;

import java.util.ArrayList;

public class TrendingPlacesAdapter extends RecyclerView.Adapter<TrendingPlacesAdapter.TrendingHolder> {
    private Context context;
    ArrayList<TrendingPlaces> list;

    public TrendingPlacesAdapter(Context applicationContext, ArrayList<TrendingPlaces> trendingList) {
        this.context = applicationContext;
        this.list = trendingList;

    }

    @NonNull
    @Override
    public TrendingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.single_trending_tile, parent, false);
        return new TrendingHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TrendingHolder trendingHolder, int position) {
        final TrendingPlaces trendingPlaces = list.get(position);
        trendingHolder.trendingPlaceName.setText(trendingPlaces.getT_aarea_name());
        Glide.with(context).load(trendingPlaces.getImagePath()).dontAnimate().into(trendingHolder.backImageView);
        // The listener is set on the image rather than on itemView, so only taps that reach the
        // image open the detail screen.
        trendingHolder.backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CityDetailActivity.class);
                // These keys match the ones CitiesAdapter uses, so the receiving activity reads a
                // trending place the same way as a city, with the area id sent as C_id.
                intent.putExtra("Name", trendingPlaces.getT_aarea_name());
                intent.putExtra("C_id", trendingPlaces.getT_area_id());
                intent.putExtra("Icon", trendingPlaces.getImagePath());
                intent.putExtra("Desc", trendingPlaces.getT_aarea_name());
                intent.putExtra("Createdby", trendingPlaces.getT_createdby());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The list is held by reference from the constructor, so its current size is reported.
        return list.size();
    }

    public class TrendingHolder extends RecyclerView.ViewHolder {

        private TextView trendingPlaceName;
        private ImageView backImageView;


        public TrendingHolder(@NonNull View itemView) {
            super(itemView);
            trendingPlaceName = itemView.findViewById(R.id.trendingPlaceName);
            backImageView = itemView.findViewById(R.id.background);
            setTypeFace();
        }

        /**
         * Called once from the constructor, so the name keeps this font when the holder is
         * recycled.
         */
        public void setTypeFace() {
            CustomFonts.setClanMediumFontOnTextView(context, trendingPlaceName);

        }
    }
}
