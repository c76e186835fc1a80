/*
 * Shows one city's name and description, then fetches that city's areas over HTTP and lists them
 * with PlacesAdapter. The city fields come from the launching intent's extras. onCreate reads
 * them, and init binds them to views and starts GetAreaData. The response listener parses the JSON
 * array into AreaModel items, appends them to the shared arrayList and refreshes the adapter. Four
 * tiles open PlacesActivity with a search phrase built from the city name, and onDestroy cancels
 * the tagged request and stops the queue.
 */
package com.obmetra.travel.placestovisit.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obmetra.travel.placestovisit.Adapters.PlacesAdapter;
import com.obmetra.travel.placestovisit.CustomWidgets.CustomFonts;
import com.obmetra.travel.placestovisit.Models.AreaModel;
import com.obmetra.travel.placestovisit.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityDetailActivity extends AppCompatActivity {

    private Context context;
    private TextView cityName;
    private PlacesAdapter placesAdapter;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView places;
    private TextView description;
    private TextView foundedBy;
    private TextView year;
    private TextView visitTag;
    Bundle bundle;
    /**
     * These city fields start as "" and are replaced from the intent extras; Bundle.getString
     * returns null for a missing key, so a field such as city_name can become null.
     */
    String city_name = "";
    String city_desc = "";
    String city_createdby = "";
    String city_icon = "";
    String city_id = "";
    String URL_areasList = "http://api.travelguide.example/api/AreasList/1/";
    ProgressDialog progressDialog;
    RequestQueue requestQueue;
    /**
     * This is the list the adapter displays; the response listener only appends to it and never
     * clears it.
     */
    ArrayList<AreaModel> arrayList = new ArrayList<>();
    String AreaImage = "";
    String AreaIcon = "";
    /**
     * Host prefix joined to each tile image path to form the address stored in AreaModel.
     */
    String url = "http://content.travelguide.example";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_detail);
        progressDialog = new ProgressDialog(CityDetailActivity.this);
        progressDialog.setTitle("Please wait...");
        progressDialog.setMessage("Loading data");
        // The dialog cannot be cancelled, so it stays until a listener dismisses it.
        progressDialog.setCancelable(false);
        context = CityDetailActivity.this;
        // getExtras() is null when the activity was started without any extras, which leads to the
        // else branch.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            city_name = bundle.getString("Name");
            city_id = bundle.getString("C_id");
            city_desc = bundle.getString("Desc");
            city_createdby = bundle.getString("Createdby");
            city_icon = bundle.getString("Icon");
            Log.d("CountryDetail", "Country Id " + city_id);

        } else {
            Toast.makeText(context, "Some info missing", Toast.LENGTH_SHORT).show();
            // finish() only schedules the close and onCreate keeps running, so init below still
            // runs and starts a fetch using the default empty fields.
            finish();
        }
        // init must run first: it looks up the views that the font calls use, and it creates the
        // adapter that the network response later refreshes.
        init();
        setClickListners();
        setTypeFace();
        // Each of the four tiles starts PlacesActivity with Type "1" and a different "Query"
        // phrase; for a city named "Springfield", this one sends "places to visit in Springfield".
        findViewById(R.id.clPlaces).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CityDetailActivity.this, PlacesActivity.class);
                intent.putExtra("Query", "places to visit in " + city_name);
                intent.putExtra("Type", "1");
                startActivity(intent);
            }
        });
        findViewById(R.id.clHotel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CityDetailActivity.this, PlacesActivity.class);
                intent.putExtra("Query", "Hotels in " + city_name);
                intent.putExtra("Type", "1");
                startActivity(intent);
            }
        });

        findViewById(R.id.clRestaurants).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CityDetailActivity.this, PlacesActivity.class);
                intent.putExtra("Query", "Restaurants in " + city_name);
                intent.putExtra("Type", "1");
                startActivity(intent);
            }
        });
        findViewById(R.id.clATM).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CityDetailActivity.this, PlacesActivity.class);
                intent.putExtra("Query", "atm in " + city_name);
                intent.putExtra("Type", "1");
                startActivity(intent);
            }
        });

    }

    /**
     * This binds the name and description, attaches the adapter over arrayList with a vertical
     * LinearLayoutManager, and then calls GetAreaData. The adapter must exist before the fetch
     * because the response calls notifyDataSetChanged on it.
     */
    private void init() {
        cityName = findViewById(R.id.cityName);
        description = findViewById(R.id.description);
        cityName.setText(city_name);
        description.setText(city_desc);
        visitTag = findViewById(R.id.visitTag);

        places = findViewById(R.id.places);
        linearLayoutManager = new LinearLayoutManager(context);
        places.setLayoutManager(linearLayoutManager);
        placesAdapter = new PlacesAdapter(context, arrayList);
        places.setAdapter(placesAdapter);
        GetAreaData(city_id);
    }

    /**
     * No listeners are set here; it applies the same fonts as setTypeFace and also sets the font
     * on visitTag.
     */
    private void setClickListners() {
        CustomFonts.setClanMediumFontOnTextView(context, cityName);
        CustomFonts.setClanBookFontOnTextView(context, description);
        CustomFonts.setClanMediumFontOnTextView(context, foundedBy);
        CustomFonts.setClanMediumFontOnTextView(context, year);
        CustomFonts.setClanMediumFontOnTextView(context, visitTag);
    }

    private void setTypeFace() {
        CustomFonts.setClanMediumFontOnTextView(context, cityName);
        CustomFonts.setClanBookFontOnTextView(context, description);
        CustomFonts.setClanMediumFontOnTextView(context, foundedBy);
        CustomFonts.setClanMediumFontOnTextView(context, year);
    }

    /**
     * Opens PlaceDetailActivity without passing any extras.
     */
    public void goToPlaceDetail() {
        Intent intent = new Intent(context, PlaceDetailActivity.class);
        startActivity(intent);
    }

    /**
     * Shows the dialog and builds a GET for this city's areas, then queues it on a new
     * RequestQueue stored in requestQueue. Results arrive later in one of the two listeners below.
     */
    private void GetAreaData(String c_id) {
        progressDialog.show();
        final String URL_Area = URL_areasList + c_id;
        // Volley delivers both listeners on the main thread, so they can update views and
        // arrayList directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL_Area, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("", "BussesData" + response);
                try {
                    // The body must be a top-level JSON array; anything else throws JSONException
                    // and goes to the catch, which shows a toast.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // getString throws when "TileImage" is absent, which ends the whole loop.
                        // The other fields use optString, which gives "" when a key is absent.
                        String value = jsonObject.getString("TileImage");
                        // keep the part after '~' when the path has one
                        try {
                            // With no '~' the split yields one element, forThumb[1] throws, and
                            // the catch keeps value unchanged. With several, only the text between
                            // the first and second '~' survives; for example, "a~b~c" gives "b".
                            String[] forThumb = value.split("~");
                            value = forThumb[1];
                        } catch (Exception e) {
                        }
                        AreaImage = url + value;
                        AreaModel areaModel = new AreaModel();
                        areaModel.setCity_id(jsonObject.optString("CityID"));
                        areaModel.setArea_id(jsonObject.optString("AreaID"));
                        areaModel.setArea_name(jsonObject.optString("AreaName"));
                        areaModel.setArea_desc(jsonObject.optString("ShortDescription"));
                        areaModel.setArea_entryfree_desc(jsonObject.optString("EntryFeeDescription"));
                        areaModel.setArea_feelocals(jsonObject.optString("FeeLocals"));
                        areaModel.setArea_feeforeigners(jsonObject.optString("FeeForeigners"));
                        areaModel.setArea_rules(jsonObject.optString("RulesDescription"));
                        areaModel.setArea_icon(AreaIcon);
                        areaModel.setArea_image(AreaImage);
                        areaModel.setArea_createdby(jsonObject.optString("CreatedBy"));

                        // Items add to whatever the list already holds; nothing here removes
                        // earlier entries.
                        arrayList.add(areaModel);
                    }
                    // A single refresh after the loop redraws the whole list once every parsed
                    // item has been added.
                    placesAdapter.notifyDataSetChanged();
                    try {
                        // The dismiss call is wrapped so that any exception it throws, for example
                        // once the activity's window is gone, does not escape the callback.
                        progressDialog.dismiss();
                    } catch (Exception e) {

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "ops error" + e, Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {

                }
                // The error listener runs for network failures and for timeouts once all retries
                // are used up; the list keeps whatever it already held.
                Toast.makeText(context, "Error Please tyr again", Toast.LENGTH_SHORT).show();


            }
        });

        // Each call creates its own queue and keeps it in the field, so onDestroy can reach it.
        requestQueue = Volley.newRequestQueue(this);
        // The tag is the activity itself, which is the key that cancelAll(this) in onDestroy
        // matches.
        stringRequest.setTag(this);
        // Starts with a 20 000 ms timeout and allows up to 5 retries; before each retry Volley
        // grows the timeout by the backoff multiplier times the current timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                5,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The request still pending is dropped, so no answer reaches this closed screen.
        requestQueue.cancelAll(this);
        // stop() halts the queue's dispatcher threads; the queue is not used again after this.
        requestQueue.stop();
    }
}
