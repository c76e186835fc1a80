/*
 * Displays a place's picture addresses as image tiles. When a tile is tapped, it asks the hosting
 * PlaceDetailActivity to open its picture screen at that tile's index. Spaces in each address are
 * encoded as %20 before Glide loads it without a transition. The tap does something only when the
 * context passed in is that activity; with any other context the click does nothing.
 */
package com.obmetra.travel.placestovisit.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obmetra.travel.placestovisit.Activities.PlaceDetailActivity;
import com.obmetra.travel.placestovisit.R;

import java.util.ArrayList;

public class PlacePicturesAdapter extends RecyclerView.Adapter<PlacePicturesAdapter.PictureHolder> {

    private Context context;
    ArrayList<String> list;

    public PlacePicturesAdapter(Context applicationContext, ArrayList<String> imageList) {
        this.context = applicationContext;
        this.list = imageList;
    }

    @NonNull
    @Override
    public PictureHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.single_place_picture_tile, parent, false);
        return new PictureHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PictureHolder pictureHolder, final int position) {
        // The position is captured at bind time and used later by the click, so it stays as it was
        // at the last bind.
        String ImageUrl = list.get(position).replaceAll(" ", "%20");
        Glide.with(context).load(ImageUrl).dontAnimate().into(pictureHolder.area_photos);

        pictureHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // instanceof is false for null, so this test alone decides whether the cast can
                // run. With an application context, taps do nothing.
                if (context != null && context instanceof PlaceDetailActivity) {
                    ((PlaceDetailActivity) context).startPicScreen(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero items by catching the NullPointerException, so
        // RecyclerView never asks onBindViewHolder to read from it.
        try {
            return list.size();
        } catch (NullPointerException npe) {
            return 0;
        }
    }

    public class PictureHolder extends RecyclerView.ViewHolder {
        private ImageView area_photos;

        public PictureHolder(@NonNull View itemView) {
            super(itemView);
            area_photos = itemView.findViewById(R.id.Area_photos);
        }
    }
}
