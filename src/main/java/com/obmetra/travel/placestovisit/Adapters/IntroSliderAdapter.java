/*
 * Feeds an image slider with one page per URL in the list. Each page is inflated from the
 * product_image layout and filled by Glide loading that URL into its ImageView. The page count
 * follows the list's size, so the list must not be null when the slider asks for it.
 */
package com.obmetra.travel.placestovisit.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.smarteist.autoimageslider.SliderViewAdapter;
import com.obmetra.travel.placestovisit.R;

import java.util.ArrayList;

/**
 * Slider pages for a list of image URLs, such as an area's pictures.
 */
public class IntroSliderAdapter extends SliderViewAdapter<IntroSliderAdapter.IntroSliderVH> {

    private Context context;
    ArrayList<String> imageList;

    public IntroSliderAdapter(Context context, ArrayList<String> imageList) {
        this.context = context;
        this.imageList = imageList;
    }

    @Override
    public IntroSliderVH onCreateViewHolder(ViewGroup parent) {
        // Inflated with a null root, so the root layout params from the XML are not applied and
        // the slider attaches the view itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_image, null);
        return new IntroSliderVH(inflate);
    }

    @Override
    public void onBindViewHolder(IntroSliderVH viewHolder, int position) {
        Glide.with(context).load(imageList.get(position)).into(viewHolder.icon);
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    public class IntroSliderVH extends SliderViewAdapter.ViewHolder {

        ImageView icon;

        public IntroSliderVH(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.ivProduct);
        }
    }
}
