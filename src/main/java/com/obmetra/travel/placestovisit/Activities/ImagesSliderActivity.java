/*
 * Sets up a swipe gallery and chooses its data source once, in onCreate. A URL list passed in the
 * intent wins and ends setup early. Otherwise the gallery uses the static list that
 * DetailsActivity shares, so it shows whatever photos the most recent details response stored; the
 * thumbnails there open this screen without extras.
 */
package com.obmetra.travel.placestovisit.Activities;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;
import com.obmetra.travel.placestovisit.Adapters.IntroSliderAdapter;
import com.obmetra.travel.placestovisit.Adapters.ProductAdapter;
import com.obmetra.travel.placestovisit.R;

import java.util.ArrayList;

/**
 * Manual swipe gallery of the URLs in the "image" extra, opened at the "index" extra, or else of
 * the photos the last details response stored in DetailsActivity.sliderPhotos.
 */
public class ImagesSliderActivity extends AppCompatActivity {

    private Context context;
    private IntroSliderAdapter introSliderAdapter;
    ProductAdapter adapter;

    SliderView sliderView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_slider);
        context=ImagesSliderActivity.this;
        sliderView = findViewById(R.id.imageSliderDetails);
        sliderView.setIndicatorAnimation(IndicatorAnimations.COLOR); //set indicator animation
        sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        sliderView.setAutoCycleDirection(2);
        sliderView.setIndicatorSelectedColor(getResources().getColor(R.color.colorPrimary));
        sliderView.setIndicatorUnselectedColor(getResources().getColor(R.color.blackColor));
        // Auto-cycling is turned off below, so pages change only when the user swipes.
        sliderView.setScrollTimeInSec(2); //set scroll delay in seconds
        sliderView.setAutoCycle(false);
        // Null when the starting intent carried no "image" extra, as with DetailsActivity's
        // thumbnail taps.
        ArrayList<String> images = getIntent().getStringArrayListExtra("image");
        if (images != null) {
            introSliderAdapter = new IntroSliderAdapter(context, images);
            sliderView.setSliderAdapter(introSliderAdapter);
            // Without an "index" extra the gallery opens on the first page.
            sliderView.setCurrentPagePosition(getIntent().getIntExtra("index", 0));
            // Returning here keeps the photo adapter below from replacing the URL adapter.
            return;
        }
        // Reads DetailsActivity.sliderPhotos as refilled by the latest details response; it is
        // empty when that place had no photos.
        adapter=new ProductAdapter(ImagesSliderActivity.this,DetailsActivity.sliderPhotos);
        sliderView.setSliderAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
