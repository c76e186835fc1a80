/*
 * Feeds a photo slider in which each slide loads one Places photo into an image view. The photo
 * address is built from the photo's width and reference plus the key suffix. filterList swaps in a
 * new photo list and tells the slider to redraw.
 */
package com.obmetra.travel.placestovisit.Adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.smarteist.autoimageslider.SliderViewAdapter;
import com.obmetra.travel.placestovisit.Models.Photo;
import com.obmetra.travel.placestovisit.R;

import java.util.List;

public class ProductAdapter extends SliderViewAdapter<ProductAdapter.ProductAdapterVH> {

    // Query suffix carrying the Places API key for photo requests
    private static final String API_KEY = "&key=YOUR_API_KEY";

    private Context context;
    List<Photo> imageList;


    public ProductAdapter(Context context, List<Photo> imageList) {
        this.context = context;
        this.imageList = imageList;
    }

    @Override
    public ProductAdapter.ProductAdapterVH onCreateViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_image, null);
        return new ProductAdapter.ProductAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(ProductAdapter.ProductAdapterVH viewHolder, int position) {
        Photo photo=imageList.get(position);
        // A photo with width 1024 and reference "xyz" gives
        // "...photo?maxwidth=1024&photoreference=xyz" followed by the key suffix. Unlike the other
        // adapters, no space encoding is applied here.
        Uri uri = Uri.parse("https://maps.googleapis.com/maps/api/place/photo?maxwidth=" + photo.getWidth() + "&photoreference=" + photo.getPhotoReference()+API_KEY);

        Glide.with(context).load(uri).into(viewHolder.icon);

    }

    @Override
    public int getCount() {
        // Reads the current list, which filterList may have replaced.
        return imageList.size();
    }

    public class ProductAdapterVH extends SliderViewAdapter.ViewHolder {

        View itemView;

        ImageView icon;

        public ProductAdapterVH(View itemView) {
            super(itemView);
            this.itemView = itemView;

            icon = itemView.findViewById(R.id.ivProduct);

        }
    }

    public void filterList(List<Photo> filterdNames) {
        // The passed list is kept as it is, not copied, so later changes the caller makes to it
        // show up at the next redraw.
        this.imageList = filterdNames;
        notifyDataSetChanged();
    }
}
