/*
 * Lists countries as tiles showing a picture, a flag icon and a name, and starts
 * CountryDetailActivity with the country's fields when a tile is tapped. Spaces in both image
 * addresses are turned into %20 before Glide loads them. The detail screen also receives the
 * encoded icon address. filterlist replaces the shown data with a copy of a given list and redraws
 * every tile, so it is the only way the tiles change after construction.
 */
package com.obmetra.travel.placestovisit.Adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obmetra.travel.placestovisit.Activities.CountryDetailActivity;
import com.obmetra.travel.placestovisit.CustomWidgets.CustomFonts;
import com.obmetra.travel.placestovisit.Models.Country;
import com.obmetra.travel.placestovisit.R;

import java.util.ArrayList;
import java.util.List;

public class CountriesAdapter extends RecyclerView.Adapter<CountriesAdapter.CountryHolder> {
    private Context context;
    private ArrayList<Country> list;
    private Fragment callingFragment;
    public CountriesAdapter(Context applicationContext, ArrayList<Country> countryList) {

        this.context=applicationContext;
        this.list=countryList;

    }

    @NonNull
    @Override
    public CountryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      LayoutInflater inflater=LayoutInflater.from(context);
      View view=inflater.inflate(R.layout.single_country_tile,parent,false);
        return new CountryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CountryHolder countryHolder, int position) {
      final Country country=list.get(position);
      String ImageUrl=country.getC_image();
      // IconUrl is final so the click listener below can capture it. The detail screen receives
      // this encoded form: for example, "flags/new zealand.png" becomes "flags/new%20zealand.png".
      final String IconUrl=country.getC_icon().replaceAll(" ","%20");
        ImageUrl=ImageUrl.replaceAll(" ","%20");
        // Logs the encoded picture address on every bind under the tag "Adapter".
        Log.d("Adapter","CountryImageUrl"+ImageUrl);
      countryHolder.countryName.setText(country.getC_name());
        Glide.with(context).load(ImageUrl).dontAnimate().into(countryHolder.single_country_image);
      // The flag is center-cropped to fill its view, while the main picture above is loaded
      // without Glide's transition animation.
      Glide.with(context).load(IconUrl).centerCrop().into(countryHolder.img_flag);

        countryHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, CountryDetailActivity.class);
                intent.putExtra("Name",country.getC_name());
                intent.putExtra("C_id",country.getC_id());
                intent.putExtra("Capital",country.getC_capital());
                intent.putExtra("Desc",country.getC_description());
                intent.putExtra("Foundedby",country.getC_foundedby());
                intent.putExtra("Year",country.getC_year());
                intent.putExtra("IconUrl",IconUrl);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports the size of the current list, which is the constructor's list until filterlist
        // replaces it.
        return list.size();
    }
    public void filterlist(List<Country> newlist)
    {
        // After this copy the adapter no longer references the constructor's list, so later edits
        // to the original or to newlist do not change what is shown.
        list=new ArrayList<>();
        list.addAll(newlist);
        // Every tile is redrawn because the change is not described item by item.
        notifyDataSetChanged();
    }

    public class CountryHolder extends RecyclerView.ViewHolder{
       private TextView countryName;
        private ImageView single_country_image,img_flag;
        public CountryHolder(@NonNull View itemView) {
            super(itemView);
            countryName=itemView.findViewById(R.id.countryName);
            single_country_image=itemView.findViewById(R.id.single_country_image);
            img_flag=itemView.findViewById(R.id.img_flag);
            setTypeFace();
        }
        private void setTypeFace() {
            CustomFonts.setClanMediumFontOnTextView(context, countryName);
        }
    }
}
