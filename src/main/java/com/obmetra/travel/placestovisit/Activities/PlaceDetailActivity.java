/*
 * Shows one place's details. It first fills the text views and header image from strings passed in
 * the launching intent, then fetches the same area from a web endpoint and overwrites those views
 * with the server's values. onCreate reads the extras, init binds the views and starts the request
 * in GetAreaData, and setTypeFace then applies fonts. The response listener builds AreaModel
 * objects into arrayList and, when an element carries pictures, fills a two-column picture grid
 * that startPicScreen can open. The request is tagged with the activity, so onDestroy can cancel
 * it.
 */
package com.obmetra.travel.placestovisit.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.obmetra.travel.placestovisit.Adapters.PlacePicturesAdapter;
import com.obmetra.travel.placestovisit.CustomWidgets.CustomFonts;
import com.obmetra.travel.placestovisit.Models.AreaModel;
import com.obmetra.travel.placestovisit.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceDetailActivity extends AppCompatActivity {
    private Context context;
    private TextView placeName, description,
            entryFeeTag, info, local, foreigner, rulesTag, rules;
    ImageView place_detail_image;
    private TextView picturesTag, foundedBy, year;
    private RecyclerView pictures;
    private GridLayoutManager gridLayoutManager;
    private PlacePicturesAdapter placePicturesAdapter;
    RequestQueue requestQueue;
    Bundle bundle;

    /**
     * Intent values, shown until the server answer replaces them; bundle.getString gives null for
     * a missing key.
     */
    String p_name = "";
    String p_id = "";
    String p_desc = "";
    String p_foundedby = "";
    String p_entry_info = "";
    String p_locals = "";
    String p_foreign = "";
    String p_rules = "";
    String p_Image_url = "";

    /**
     * The area id is appended as is, so id "7" requests ".../AreaDetail/1/7".
     */
    String URL_areaDetail = "http://api.travelsite.example/api/AreaDetail/1/";
    /**
     * The response listener adds one AreaModel per JSON element here; startPicScreen reads only
     * the model at index 0.
     */
    ArrayList<AreaModel> arrayList = new ArrayList<>();
    /**
     * AreaImage is rewritten for each response element, while AreaIcon keeps its initial value in
     * this class.
     */
    String AreaImage = "";
    String AreaIcon = "";
    /**
     * Base host put in front of server image paths after the '~' split.
     */
    String url = "http://media.travelsite.example";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_detail);
        context = this;

        // Read before init runs, because init puts these extras into the views.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            // Extract the data…
            p_name = bundle.getString("AName");
            p_id = bundle.getString("AId");
            p_desc = bundle.getString("ADesc");
            p_foundedby = bundle.getString("ACreatedby");
            p_entry_info = bundle.getString("AEntry");
            p_locals = bundle.getString("ALocals");
            p_foreign = bundle.getString("AForeign");
            p_rules = bundle.getString("ARules");
            p_Image_url = bundle.getString("P_Image");
            Log.d("CountryDetail", "Place Id " + p_id);
        } else {
            Toast.makeText(context, "Some info missing", Toast.LENGTH_SHORT).show();
            finish();
        }
        init();
        setClcikListners();
        setTypeFace();
    }

    private void init() {
        placeName = findViewById(R.id.placeName);
        description = findViewById(R.id.description);
        entryFeeTag = findViewById(R.id.entryFeeTag);

        //place_detail_image
        place_detail_image = findViewById(R.id.place_detail_image);
        // The header starts with the intent's image URL; the response later loads the server image
        // into the same view.
        Glide.with(context).load(p_Image_url).dontAnimate().into(place_detail_image);

        info = findViewById(R.id.info);
        local = findViewById(R.id.local);
        foreigner = findViewById(R.id.foreigner);
        rulesTag = findViewById(R.id.rulesTag);
        rules = findViewById(R.id.rules);

        placeName.setText(p_name);
        description.setText(p_desc);
        info.setText(p_entry_info);
        // For example, a locals fee of "5" shows as "Locals/ $5".
        local.setText("Locals/ $" + p_locals);
        foreigner.setText("FOREIGNERS / $" + p_foreign);
        rules.setText(p_rules);

        picturesTag = findViewById(R.id.picturesTag);

        pictures = findViewById(R.id.pictures);
        // Two columns, so the pictures fill the grid in pairs.
        gridLayoutManager = new GridLayoutManager(context, 2);
        pictures.setLayoutManager(gridLayoutManager);


        // Cleared before each fetch, so arrayList holds only models from the latest response; the
        // grid shows nothing until a response with pictures supplies an adapter.
        arrayList.clear();
        pictures.setAdapter(placePicturesAdapter);

        // The request runs asynchronously, so the intent values set above stay visible until
        // onResponse overwrites them.
        GetAreaData(p_id);
    }

    /**
     * Passes the first model's image list and the tapped position to the slider, so a response
     * must already have added a model to arrayList.
     */
    public void startPicScreen(int index) {
        Intent intent = new Intent(context, ImagesSliderActivity.class);
        intent.putExtra("image", arrayList.get(0).getAreaImages());
        intent.putExtra("index", index);
        startActivity(intent);
    }

    /**
     * Headings and fee values get the medium font, and the longer text views get the book font.
     */
    private void setTypeFace() {
        CustomFonts.setClanMediumFontOnTextView(context, placeName);
        CustomFonts.setClanMediumFontOnTextView(context, entryFeeTag);
        CustomFonts.setClanMediumFontOnTextView(context, local);
        CustomFonts.setClanMediumFontOnTextView(context, foreigner);
        CustomFonts.setClanMediumFontOnTextView(context, rulesTag);

        CustomFonts.setClanBookFontOnTextView(context, info);
        CustomFonts.setClanBookFontOnTextView(context, description);
        CustomFonts.setClanBookFontOnTextView(context, rules);

        CustomFonts.setClanMediumFontOnTextView(context, picturesTag);
        CustomFonts.setClanMediumFontOnTextView(context, foundedBy);
        CustomFonts.setClanMediumFontOnTextView(context, year);
    }

    private void setClcikListners() {

    }

    private void GetAreaData(String c_id) {

        // Being cancellable, the user can close the HUD with back; nothing here cancels the
        // request when that happens.
        final KProgressHUD progressHUD = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setDetailsLabel("Loading data")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();

        String URL_Area = URL_areaDetail + c_id;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL_Area,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("", "BussesData" + response);

                        try {

                            // The body must be a JSON array; an object or malformed text throws
                            // JSONException, which the catch below handles.
                            JSONArray jsonArray = new JSONArray(response);

                            // Every element writes to the same text views and header image, so
                            // with several elements the last one's values stay on screen.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                // Unlike the optString calls below, getString throws when the key
                                // is missing, which ends the whole loop through the catch.
                                String valueImage = jsonObject.getString("BakgroundImage");
                                // Keep only the part after '~' when the path has one
                                try {
                                    // Without a '~', split returns one element and sp[1] throws,
                                    // so the path is kept whole. For example, "~/img/a.jpg"
                                    // becomes "/img/a.jpg" and AreaImage becomes url +
                                    // "/img/a.jpg". With "a~b~c" only "b" is kept.
                                    String sp[] = valueImage.split("~");
                                    valueImage = sp[1];
                                } catch (Exception ex) {

                                }
                                AreaImage = url + valueImage;


                                Glide.with(context).load(AreaImage).dontAnimate().into(place_detail_image);

                                AreaModel areaModel = new AreaModel();
                                areaModel.setCity_id(jsonObject.optString("CityID"));
                                areaModel.setArea_id(jsonObject.optString("AreaID"));
                                areaModel.setArea_name(jsonObject.optString("AreaName"));
                                areaModel.setArea_desc(jsonObject.optString("Description"));
                                // Each field goes both to the model and to its text view, and
                                // optString gives "" when a key is missing.
                                description.setText(jsonObject.optString("Description"));
                                areaModel.setArea_entryfree_desc(jsonObject.optString("EntryFeeDescription"));
                                info.setText(jsonObject.optString("EntryFeeDescription"));
                                areaModel.setArea_feelocals(jsonObject.optString("FeeLocals"));
                                local.setText("Locals/ $" + jsonObject.optString("FeeLocals"));
                                areaModel.setArea_feeforeigners(jsonObject.optString("FeeForeigners"));
                                foreigner.setText("FOREIGNERS / $" + jsonObject.optString("FeeForeigners"));
                                areaModel.setArea_rules(jsonObject.optString("RulesDescription"));
                                rules.setText(jsonObject.optString("RulesDescription"));
                                areaModel.setArea_icon(AreaIcon);
                                areaModel.setArea_image(AreaImage);
                                areaModel.setArea_createdby(jsonObject.optString("CreatedBy"));

                                ArrayList<String> areaIMages = new ArrayList<>();
                                // If the key is missing, setAreaImages is never called. If it is
                                // present but empty or not an array, an empty list is set and the
                                // grid is left unchanged.
                                if (jsonObject.has("AreaImages")) {

                                    JSONArray array = jsonObject.optJSONArray("AreaImages");

                                    if (array != null && array.length() != 0) {

                                        for (int j = 0; j < array.length(); j++) {

                                            String imagePath = array.optJSONObject(j).optString("Image");

                                            try {
                                                // Same '~' rule as the background image: a path
                                                // without '~' is kept whole.
                                                imagePath = imagePath.split("~")[1];
                                            } catch (Exception e) {
                                            }

                                            // The same host string as the url field.
                                            areaIMages.add("http://media.travelsite.example" + imagePath);

                                        }

                                    }

                                    areaModel.setAreaImages(areaIMages);

                                    if (areaIMages.size() != 0) {

                                        // A new adapter is made for each element that has
                                        // pictures, so the last such element's pictures are the
                                        // ones shown.
                                        placePicturesAdapter = new PlacePicturesAdapter(context, areaIMages);
                                        pictures.setAdapter(placePicturesAdapter);

                                    }

                                }

                                // The model is added even when it has no pictures, so
                                // startPicScreen can get an empty list.
                                arrayList.add(areaModel);

                            }

                        } catch (JSONException e) {
                            // Models added before the failing element stay in arrayList, and the
                            // views keep the values already written.
                            e.printStackTrace();

                            Toast.makeText(context, "ops error" + e, Toast.LENGTH_SHORT).show();

                        }

                        // Runs after both a successful parse and a JSON failure, so the HUD closes
                        // either way; any exception from dismiss is ignored.
                        try {
                            progressHUD.dismiss();
                        } catch (Exception e) {

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Volley calls this only after its retries run out, so the HUD closes on network
                // failure too.
                try {
                    progressHUD.dismiss();
                } catch (Exception e) {

                }

                Toast.makeText(context, "Error Please tyr again", Toast.LENGTH_SHORT).show();

            }
        });

        // A new queue is created on every call to this method, and stopped with the screen.
        requestQueue = Volley.newRequestQueue(this);
        // Tagging with the activity lets onDestroy's cancelAll(this) match this request.
        stringRequest.setTag(this);
        // The first attempt gets a 20 s timeout, with up to 5 retries. Each retry adds timeout
        // times the default multiplier of 1, so the timeout goes from 20000 ms to 40000 ms on the
        // first retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 5, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The request still pending is dropped, so no answer reaches this closed screen.
        requestQueue.cancelAll(this);
        requestQueue.stop();
    }
}
