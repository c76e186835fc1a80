/*
 * Lists areas as tiles with an image, a name and a description, and opens PlaceDetailActivity with
 * the area's details when a tile is tapped. Binding encodes spaces in the image address once. The
 * same encoded string is used for Glide and for the "P_Image" extra, so the detail screen gets the
 * address exactly as it was loaded here. The holder sets two fonts once at creation: medium for
 * the name and book for the description.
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
import com.obmetra.travel.placestovisit.Activities.PlaceDetailActivity;
import com.obmetra.travel.placestovisit.CustomWidgets.CustomFonts;
import com.obmetra.travel.placestovisit.Models.AreaModel;
import com.obmetra.travel.placestovisit.R;

import java.util.ArrayList;

public class PlacesAdapter extends RecyclerView.Adapter<PlacesAdapter.PlaceHolder> {
        private Context context;
        /**
         * Held by reference, so changes to the caller's list appear only after the caller notifies
         * this adapter.
         */
        ArrayList<AreaModel> list;
    public PlacesAdapter(Context applicationContext, ArrayList<AreaModel> areaList) {
        this.context=applicationContext;
        this.list=areaList;

    }

    @NonNull
    @Override
    public PlaceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater=LayoutInflater.from(context);
        View view=inflater.inflate(R.layout.single_place_tile,parent,false);
        return new PlaceHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PlaceHolder placeHolder, int position) {
        final AreaModel areaModel=list.get(position);
        // Final so the click listener can capture it. For example, "fort view.jpg" becomes
        // "fort%20view.jpg".
        final String ImageUrl=areaModel.getArea_image().replaceAll(" ","%20");
        Glide.with(context).load(ImageUrl).dontAnimate().into(placeHolder.Area_image);
        placeHolder.placeName.setText(areaModel.getArea_name());
        placeHolder.pleaceDescription.setText(areaModel.getArea_desc());
        placeHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The area is passed as nine separate extras rather than as one object, so every
                // key here must match what the detail screen looks up.
                Intent intent=new Intent(context, PlaceDetailActivity.class);
                intent.putExtra("AName",areaModel.getArea_name());
                intent.putExtra("ADesc",areaModel.getArea_desc());
                intent.putExtra("ACreatedby",areaModel.getArea_createdby());
                intent.putExtra("AEntry",areaModel.getArea_entryfree_desc());
                intent.putExtra("ALocals",areaModel.getArea_feelocals());
                intent.putExtra("AForeign",areaModel.getArea_feeforeigners());
                intent.putExtra("ARules",areaModel.getArea_rules());
                intent.putExtra("AId",areaModel.getArea_id());
                intent.putExtra("P_Image",ImageUrl);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class PlaceHolder extends RecyclerView.ViewHolder
    {
        private TextView placeName;
        ImageView Area_image;
        private TextView pleaceDescription;
        public PlaceHolder(@NonNull View itemView) {
            super(itemView);
            placeName=itemView.findViewById(R.id.placeName);
            Area_image=itemView.findViewById(R.id.Area_image);
            pleaceDescription=itemView.findViewById(R.id.pleaceDescription);
            setTypeFace();
        }
        /**
         * Called from the constructor, so both fonts are set once per holder and survive
         * recycling, since binding changes only the text.
         */
        private void setTypeFace() {
            CustomFonts.setClanMediumFontOnTextView(context, placeName);
            CustomFonts.setClanBookFontOnTextView(context, pleaceDescription);
        }
    }
}
