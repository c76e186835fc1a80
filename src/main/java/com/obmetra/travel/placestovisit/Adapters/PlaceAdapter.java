/*
 * Shows place search results as rows with a name, an address, a numeric rating, a rating bar and a
 * photo fetched from the Google Places photo endpoint. Taps are not handled here. Each main view
 * in a row forwards the tap to the ClickListener given through setClick, together with the row's
 * adapter position, so the caller decides what a tap does. filterList replaces the shown results
 * with a copy of a given list and redraws.
 */
package com.obmetra.travel.placestovisit.Adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obmetra.travel.placestovisit.ClickListener;
import com.obmetra.travel.placestovisit.Models.Result;
import com.obmetra.travel.placestovisit.R;

import java.util.ArrayList;
import java.util.List;

public class PlaceAdapter extends RecyclerView.Adapter<PlaceAdapter.PlaceViewHolder> {

    // Query suffix carrying the Places API key for photo requests
    private static final String API_KEY = "&key=YOUR_API_KEY";

    Context context;
    /**
     * This field is public, so callers can read the result behind a clicked position. Because
     * filterList replaces it with a new list, a reference taken earlier stops matching what is
     * shown.
     */
    public List<Result> resultList;
    /**
     * Stays null until setClick is called, and taps are ignored while it is null.
     */
    ClickListener clickListener;


    public PlaceAdapter(Context context, List<Result> resultList) {
        this.context = context;
        this.resultList = resultList;
    }

    @NonNull
    @Override
    public PlaceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layout = LayoutInflater.from(context);
        View view = layout.inflate(R.layout.item_food_list, parent, false);
        return new PlaceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PlaceViewHolder holder, int position) {

        final Result result = resultList.get(position);
        holder.tvClanMedFont.setText(result.getName());
        holder.tvAddressClanMedFont.setText(result.getFormattedAddress());
        holder.tvRatingClanMedFont.setText(String.valueOf(result.getRating()));
        // The same rating drives both the text and the star bar, and the cast turns it into the
        // float that RatingBar takes.
        holder.ratingBar.setRating((float) result.getRating());


        // Only the first photo is used: its width becomes maxwidth and its reference becomes
        // photoreference. Width 800 and reference "abc" give
        // "...photo?maxwidth=800&photoreference=abc" followed by the key suffix. Each result needs
        // at least one photo, or get(0) throws.
        Uri uri = Uri.parse("https://maps.googleapis.com/maps/api/place/photo?maxwidth=" + result.getPhotos().get(0).getWidth() + "&photoreference=" + result.getPhotos().get(0).getPhotoReference()+API_KEY);

        // The loader drawable shows until Glide completes the request.
        Glide.with(context).load(uri).placeholder(R.drawable.loader).into(holder.icon);


    }

    @Override
    public int getItemCount() {
        return resultList.size();
    }


    public void setClick(ClickListener click) {
        clickListener = click;
    }


    public class PlaceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvClanMedFont, tvAddressClanMedFont, tvRatingClanMedFont;
        ImageView icon;
        RatingBar ratingBar;
        LinearLayout linearLayout;
        RelativeLayout relativeLayout;

        public PlaceViewHolder(@NonNull View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.food_image);
            ratingBar = itemView.findViewById(R.id.ratingBarSearch);
            tvClanMedFont = itemView.findViewById(R.id.restaurantTitle);
            tvAddressClanMedFont = itemView.findViewById(R.id.restaurantAddress);
            tvRatingClanMedFont = itemView.findViewById(R.id.rating);
            linearLayout = itemView.findViewById(R.id.android_custom_gridview_layout);
            relativeLayout = itemView.findViewById(R.id.rl);

            // One holder handles clicks from six views, so a tap on the row layouts, the image or
            // any of the three texts reaches onClick with the view that was tapped.
            relativeLayout.setOnClickListener(this);
            linearLayout.setOnClickListener(this);
            icon.setOnClickListener(this);
            tvAddressClanMedFont.setOnClickListener(this);
            tvRatingClanMedFont.setOnClickListener(this);
            tvClanMedFont.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // The position is read at tap time, so it reflects the current data. RecyclerView
                // reports NO_POSITION (-1) while the row is being removed or before a refresh has
                // been laid out.
                clickListener.myClick(v, getAdapterPosition());
            }
        }
    }

    public void filterList(List<Result> newlist)
    {
        // Because this is a copy, later edits to newlist are not seen, and resultList becomes a
        // different object from the one passed to the constructor.
        resultList=new ArrayList<>();
        resultList.addAll(newlist);
        notifyDataSetChanged();
    }
}
