/*
 * Shows a list of cities as tiles, each with a name in a custom font and an image loaded by Glide,
 * and opens CityDetailActivity for the tapped city. The context and list come from the constructor
 * and are read on every bind. The adapter keeps the caller's list itself rather than a copy, so a
 * change to it appears only after the caller notifies the adapter. The holder finds its views and
 * sets the font once. Each bind then fills in the text, the image and the click handler for its
 * position.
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
import com.obmetra.travel.placestovisit.Models.Citiy;
import com.obmetra.travel.placestovisit.R;

import java.util.ArrayList;

public class CitiesAdapter extends RecyclerView.Adapter<CitiesAdapter.CityHoledr> {
    private Context context;
    ArrayList<Citiy> list;
    public CitiesAdapter(Context applicationContext, ArrayList<Citiy> citiyList) {

        this.context=applicationContext;
        this.list=citiyList;

    }

    @NonNull
    @Override
    public CityHoledr onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater=LayoutInflater.from(context);
        View view=inflater.inflate(R.layout.single_city_tile,parent,false);
        return new CityHoledr(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CityHoledr cityHoledr, int position) {
        final Citiy citiy=list.get(position);
        // Only spaces are encoded, so "new york.jpg" becomes "new%20york.jpg" and other characters
        // pass through unchanged.
        String ImageUrl=citiy.getCity_image().replaceAll(" ","%20");
        Glide.with(context).load(ImageUrl).dontAnimate().into(cityHoledr.city_image);
        cityHoledr.cityName.setText(citiy.getCity_name());

        // A recycled holder gets a new listener on each bind, which replaces the old one. The tap
        // therefore carries the city now bound at this position, captured in the final local
        // above.
        cityHoledr.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, CityDetailActivity.class);
                // The city reaches the detail screen only as these five extras, so the receiving
                // activity must look up exactly these keys.
                intent.putExtra("Name",citiy.getCity_name());
                intent.putExtra("C_id",citiy.getCity_id());
                intent.putExtra("Icon",citiy.getCity_icon());
                intent.putExtra("Desc",citiy.getCity_desc());
                intent.putExtra("Createdby",citiy.getCity_createdby());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class CityHoledr extends RecyclerView.ViewHolder
    {

        private TextView cityName;
        private ImageView city_image;
        public CityHoledr(@NonNull View itemView) {
            super(itemView);
            // The font is applied in the constructor rather than in onBindViewHolder. It is set
            // once per holder, and recycling keeps it because binding changes only the text.
            cityName=itemView.findViewById(R.id.cityName);
            city_image=itemView.findViewById(R.id.city_image);
            setTypeFace();
        }
        public void setTypeFace() {
            CustomFonts.setClanMediumFontOnTextView(context, cityName);

        }
    }
}
