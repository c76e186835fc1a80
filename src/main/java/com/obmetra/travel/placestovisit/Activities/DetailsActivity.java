/*
 * Shows one place picked on an earlier screen. onCreate copies PlacesActivity.result, loads that
 * place's first photo as the header, asks for the map and sends one Volley Place Details request.
 * The map marker comes from that earlier result. The details response fills the text views, the
 * rating bar, up to three thumbnails and the static sliderPhotos list that ImagesSliderActivity
 * reads. The map callback and the network response arrive separately, in either order. The
 * progress dialog opened in onCreate is closed by the response or error listener, and onDestroy
 * cancels the request through its tag.
 */
package com.obmetra.travel.placestovisit.Activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.obmetra.travel.placestovisit.Models.Geometry;
import com.obmetra.travel.placestovisit.Models.Opening_Hours;
import com.obmetra.travel.placestovisit.Models.Photo;
import com.obmetra.travel.placestovisit.Models.Result;
import com.obmetra.travel.placestovisit.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailsActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Appended as the key query parameter to every Places photo and details URL built in this
     * class.
     */
    private static final String MAPS_API_KEY = "YOUR_MAPS_API_KEY";
    ProgressDialog progressDialog;
    SupportMapFragment mapFragment;
    AdView mAdView;
    ProgressBar progressBar;
    // photos of the current place, shown by ImagesSliderActivity
    public static List<Photo> sliderPhotos = new ArrayList<>();
    ImageView imageView,imageView2,imageView3,header;
    boolean isImageFitToScreen;
    GoogleMap map;
    /**
     * The place chosen earlier, copied from PlacesActivity.result; the header photo and the map
     * marker are built from it, not from the details response.
     */
    Result placeAPI;
    Geometry geometry1;
    TextView title,rating,timing,phone,web,address,url;
    RatingBar ratingBar;
    /**
     * Created by getPlaceDetails; onDestroy uses it to cancel the requests tagged with this
     * activity.
     */
    RequestQueue requestQueue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        setTitle("");
        // Must be assigned before getMapAsync below, because onMapReady reads placeAPI; the header
        // URL also needs this place to have at least one photo.
        placeAPI=PlacesActivity.result;
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading");
        // Dismissed when the response has been shown, when it fails to parse and when the
        // request fails.
        progressDialog.show();

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        imageView = findViewById(R.id.imageView);
        imageView2 = findViewById(R.id.imageView2);
        imageView3 = findViewById(R.id.imageView3);
        header=findViewById(R.id.headerImage);
        title=findViewById(R.id.resTitle);
        rating=findViewById(R.id.resRating);
        timing=findViewById(R.id.resTiming);
        phone=findViewById(R.id.resPhone);
        web=findViewById(R.id.resWeb);
        address=findViewById(R.id.resAddress);
        ratingBar=findViewById(R.id.ratingBar);
        // maxwidth is the photo's own stored width, so the header is asked for at full size; a
        // photo of width 1600 gives maxwidth=1600 followed by its reference and the key.
        Uri uri = Uri.parse("https://maps.googleapis.com/maps/api/place/photo?" +
                "maxwidth=" + placeAPI.getPhotos().get(0).getWidth() +
                "&photoreference=" + placeAPI.getPhotos().get(0).getPhotoReference()
                + "&key=" + MAPS_API_KEY);

        Glide.with(DetailsActivity.this)
                .load(uri)
                .into(header);


        // Only queues the request; the filled views appear later, when one of the listeners runs
        // on the main thread.
        getPlaceDetails(placeAPI.getPlaceId());

        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapDetailFood);
        // onMapReady is called later with the map instance and places the marker from placeAPI.
        mapFragment.getMapAsync(this);

        // All three thumbnails open the same slider. It reads the static sliderPhotos list, not
        // intent extras.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(DetailsActivity.this,ImagesSliderActivity.class);
                startActivity(intent);
            }
        });
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(DetailsActivity.this,ImagesSliderActivity.class);
                startActivity(intent);
            }
        });
        imageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(DetailsActivity.this,ImagesSliderActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.llCall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompat.requestPermissions(DetailsActivity.this,
                        new String[]{Manifest.permission.CALL_PHONE}, 1);
                // Takes whatever the phone view shows, so before the response arrives, or when it
                // had no number, the dialer gets that text; ACTION_DIAL only prefills the dialer
                // and leaves the call to the user.
                String mPhone = phone.getText().toString();
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",mPhone,null));
                startActivity(phoneIntent);
            }
        });
        findViewById(R.id.llLink).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens whatever the web field holds: the response's website, or "N/A" when there
                // was none, which no app opens, so the tap then does nothing.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(web.getText().toString()));
                try {
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                }
            }
        });

    }

    /**
     * Fetches Place Details for placeID, limited to the listed fields. Asking for the photo field
     * returns a "photos" array. Fills the views and refills the static sliderPhotos list.
     */
    public void getPlaceDetails(final String placeID) {

        // placeid comes from the earlier result, and the fields list limits the response to what
        // the views below need.
        String URL="https://maps.googleapis.com/maps/api/place/details/json?placeid="+placeID
                +"&fields=name,formatted_address,rating,formatted_phone_number,url,opening_hours,geometry,website,photo&key=" + MAPS_API_KEY;
        final StringRequest stringRequest =new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Volley calls onResponse on the main thread, so the views can be set directly
                    // here.
                    JSONObject Jobj = new JSONObject(response);
                    // formatted_address and name are read with throwing getters. If either is
                    // absent, the catch below is reached and the views after it stay unfilled. A
                    // missing phone number or rating shows "N/A", missing photos none.
                    JSONObject results=Jobj.getJSONObject("result");

                    List<Photo> thumbnailPhotos=new ArrayList<>();
                    String formatted_address=results.getString("formatted_address");
                    String formatted_phone_number=results.optString("formatted_phone_number","N/A");
                    String name=results.getString("name");
                    String openNow="N/A";
                    if(results.has("opening_hours"))
                    {
                        // opening_hours is parsed again with Gson; openNow stays "N/A" unless the
                        // parsed value is non-null, and then it becomes "true" or "false".
                        Opening_Hours opening_hours = new Gson().fromJson(results.getString("opening_hours"),Opening_Hours.class);
                        if(opening_hours.getOpenNow()!=null)
                            openNow=String.valueOf(opening_hours.getOpenNow());
                    }
                    // With no photos the array is empty, the loop does nothing and sliderPhotos
                    // ends up empty.
                    JSONArray photos=results.has("photos")?results.getJSONArray("photos"):new JSONArray();
                    // Cleared only after name and address have been read, so when one of them is
                    // missing the list keeps the previous place's photos.
                    sliderPhotos.clear();
                    for (int j=0;j<photos.length();j++)
                    {
                        JSONObject object=photos.getJSONObject(j);
                        // Sizes are read as strings and parsed. A non-integer value throws into
                        // the catch, leaving sliderPhotos holding only the photos before it.
                        int height=Integer.parseInt(object.getString("height"));
                        int width=Integer.parseInt(object.getString("width"));
                        String photo_reference=object.getString("photo_reference");
                        // thumbnailPhotos feeds the thumbnails below and sliderPhotos feeds the
                        // slider. Each gets its own Photo instance.
                        thumbnailPhotos.add(new Photo(height,photo_reference,width));
                        sliderPhotos.add(new Photo(height,photo_reference,width));
                    }
                    // optString turns a numeric rating into text, so 4.5 is shown as "4.5".
                    String rating=results.optString("rating","N/A");

                    String web="N/A";
                    if(results.has("website"))
                    {
                        web=results.getString("website");
                    }
                    title.setText(name);
                    // Qualified with DetailsActivity.this because the local String rating hides
                    // the field of the same name.
                    DetailsActivity.this.rating.setText(rating);
                    timing.setText(openNow);
                    address.setText(formatted_address);
                    // A rating such as "4.5" becomes 4.5f. A missing or non-numeric one leaves 0.
                    ratingBar.setRating((float) results.optDouble("rating",0));
                    // The local String web hides the field, so the TextView is reached through
                    // DetailsActivity.this.
                    DetailsActivity.this.web.setText(web);
                    phone.setText(formatted_phone_number);
                    // Each thumbnail loads only if at least that many photos exist: with two
                    // photos, imageView3 keeps its layout image. The loader drawable shows while
                    // Glide fetches.
                    if (thumbnailPhotos.size() > 0 && thumbnailPhotos.get(0).getPhotoReference() != null) {

                        Uri uri = Uri.parse("https://maps.googleapis.com/maps/api/place/photo?" +
                                "maxwidth=" + thumbnailPhotos.get(0).getWidth() +
                                "&photoreference=" + thumbnailPhotos.get(0).getPhotoReference()
                                + "&key=" + MAPS_API_KEY);
                        Glide.with(DetailsActivity.this)
                                .load(uri)
                                .placeholder(R.drawable.loader)
                                .into(imageView);
                    }
                    if (thumbnailPhotos.size() > 1 && thumbnailPhotos.get(1).getPhotoReference() != null) {

                        Uri uri = Uri.parse("https://maps.googleapis.com/maps/api/place/photo?" +
                                "maxwidth=" + thumbnailPhotos.get(1).getWidth() +
                                "&photoreference=" + thumbnailPhotos.get(1).getPhotoReference()
                                + "&key=" + MAPS_API_KEY);
                        Glide.with(DetailsActivity.this)
                                .load(uri)
                                .placeholder(R.drawable.loader)
                                .into(imageView2);
                    }
                    if (thumbnailPhotos.size() > 2 && thumbnailPhotos.get(2).getPhotoReference() != null) {

                        Uri uri = Uri.parse("https://maps.googleapis.com/maps/api/place/photo?" +
                                "maxwidth=" + thumbnailPhotos.get(2).getWidth() +
                                "&photoreference=" + thumbnailPhotos.get(2).getPhotoReference()
                                + "&key=" + MAPS_API_KEY);
                        Glide.with(DetailsActivity.this)
                                .load(uri)
                                .placeholder(R.drawable.loader)
                                .into(imageView3);
                    }
                    // Dismissed only after every view has been set.
                    progressDialog.dismiss();
                } catch (Exception e) {

                    // Views set before the failing read keep their new values; later ones keep
                    // their layout defaults.
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Reached once Volley's retries are used up or the server answers with an error;
                // the toast shows the error's text.
                Toast.makeText(DetailsActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
        // A new queue is built on each call and kept in the field for onDestroy.
        requestQueue =Volley.newRequestQueue(DetailsActivity.this);
        // Tagging with the activity lets cancelAll(this) in onDestroy find this request.
        stringRequest.setTag(this);
        // Sets a 20000 ms first timeout and up to 5 retries. With the default multiplier of 1,
        // each retry doubles the timeout: 20 s, 40 s, 80 s and so on.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                5,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        requestQueue.add(stringRequest);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The details still pending are dropped, so no answer reaches this closed screen.
        requestQueue.cancelAll(this);
        // Stops the queue's dispatcher threads after the cancel above.
        requestQueue.stop();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow acts like back; other items return false so the default handling
        // goes on.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                return true;

        }
        return false;
    }
    /**
     * Required by GoogleApiClient.ConnectionCallbacks; does nothing here.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        MarkerOptions options = new MarkerOptions();
        // The Location only carries the coordinates on their way to a LatLng; its provider name is
        // never read.
        Location location=new Location("");
        location.setLatitude(placeAPI.getGeometry().getLocation().getLat());
        location.setLongitude(placeAPI.getGeometry().getLocation().getLng());
        options.position(new LatLng(location.getLatitude(),location.getLongitude()));
        options.title(placeAPI.getName());
        // Removes anything drawn earlier, so the map ends with just this place's marker.
        map.clear();
        // Animates to the place at zoom 15.5, then adds the marker titled with the place's name.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(),location.getLongitude()), 15.5f));
        map.addMarker(options);
    }
}
