/*
 * Shows one country's details and flag, then fetches that country's cities over HTTP and shows
 * them in a two-column grid through CitiesAdapter. onCreate copies the intent extras into fields,
 * and init binds them, loads the flag with Glide, and starts GetCitiesData. The response listener
 * turns the JSON array into Citiy items in the shared arrayList and refreshes the adapter.
 * onDestroy cancels the request tagged with this activity and stops its queue.
 */
package com.obmetra.travel.placestovisit.Activities;

import android.app.ProgressDialog;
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
import com.obmetra.travel.placestovisit.Adapters.CitiesAdapter;
import com.obmetra.travel.placestovisit.CustomWidgets.CustomFonts;
import com.obmetra.travel.placestovisit.Models.Citiy;
import com.obmetra.travel.placestovisit.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryDetailActivity extends AppCompatActivity {

    private Context context;
    private TextView countryName;
    private TextView capital;
    private CitiesAdapter citiesAdapter;
    private GridLayoutManager gridLayoutManager;
    private RecyclerView cities;
    private TextView description;
    private TextView foundedBy;
    private TextView year;
    Bundle bundle;
    ImageView image_flag;
    /**
     * These fields default to "" and are replaced from the extras; Bundle.getString gives null for
     * any key the sender did not put.
     */
    private String c_id = "";
    private String c_name = "";
    private String c_capital = "";
    private String c_desc = "";
    private String c_foundedby = "";
    private String c_year = "";
    private String c_iconUrl = "";
    ProgressDialog progressDialog;
    RequestQueue requestQueue;
    String CityImage = "";
    String CityIcon = "";
    String url = "http://content.travelguide.example";
    String URL_citiesList = "http://api.travelguide.example/api/CitiesList/1/";
    /**
     * This is the backing list handed to CitiesAdapter; the response listener appends to it.
     */
    ArrayList<Citiy> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_detail);
        progressDialog = new ProgressDialog(CountryDetailActivity.this);
        progressDialog.setTitle("Please wait...");
        progressDialog.setMessage("Loading data");
        progressDialog.setCancelable(false);
        context = CountryDetailActivity.this;
        bundle = getIntent().getExtras();
        if (bundle != null) {
            c_name = bundle.getString("Name");
            c_id = bundle.getString("C_id");
            c_capital = bundle.getString("Capital");
            c_desc = bundle.getString("Desc");
            c_foundedby = bundle.getString("Foundedby");
            c_year = bundle.getString("Year");
            c_iconUrl = bundle.getString("IconUrl");
            Log.d("CountryDetail", "Country Id " + c_id);

        } else {
            Toast.makeText(context, "Some info missing", Toast.LENGTH_SHORT).show();
            // finish() does not stop onCreate, so init still runs with the empty defaults and
            // issues a request.
            finish();
        }
        init();
        setTypeFace();
        setClickListeners();


    }

    private void init() {
        countryName = findViewById(R.id.countryName);
        capital = findViewById(R.id.capital);
        description = findViewById(R.id.description);
        image_flag = findViewById(R.id.flag);
        foundedBy = findViewById(R.id.foundedBy);
        year = findViewById(R.id.year);
        countryName.setText(c_name);
        capital.setText(c_capital);
        description.setText(c_desc);
        foundedBy.setText(c_foundedby);
        // Glide loads c_iconUrl asynchronously into the flag view, tied to this activity's
        // context.
        Glide.with(context)
                .load(c_iconUrl)
                .into(image_flag);
        // The year gets a fixed prefix; for example, "1947" is shown as "YEAR 1947".
        year.setText("YEAR " + c_year);

        cities = findViewById(R.id.cities);
        // A grid with 2 columns, so cities fill left to right in rows of two.
        gridLayoutManager = new GridLayoutManager(context, 2);
        cities.setLayoutManager(gridLayoutManager);
        citiesAdapter = new CitiesAdapter(context, arrayList);
        cities.setAdapter(citiesAdapter);
        // The adapter must be set before this call because the response calls notifyDataSetChanged
        // on it.
        GetCitiesData(c_id);
    }

    /**
     * This method has an empty body and sets no listeners.
     */
    private void setClickListeners() {
    }

    /**
     * Opens CityDetailActivity with no extras, so that screen takes its "Some info missing" path.
     */
    public void goToCityDetail() {
        Intent intent = new Intent(context, CityDetailActivity.class);
        startActivity(intent);
    }

    private void setTypeFace() {
        CustomFonts.setClanMediumFontOnTextView(context, countryName);
        CustomFonts.setClanBookFontOnTextView(context, capital);
        CustomFonts.setClanBookFontOnTextView(context, description);
        CustomFonts.setClanMediumFontOnTextView(context, foundedBy);
        CustomFonts.setClanMediumFontOnTextView(context, year);

    }

    /**
     * Shows the dialog, builds a GET for this country's cities, and adds it to a new queue kept in
     * requestQueue. The listeners below fill the grid or report the error.
     */
    private void GetCitiesData(String c_id) {
        progressDialog.show();
        final String URL_cities = URL_citiesList + c_id;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL_cities, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("", "BussesData" + response);
                try {
                    // Here the dialog is dismissed before parsing, so it closes even when parsing
                    // fails.
                    progressDialog.dismiss();
                } catch (Exception e) {

                }
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // optString gives "" when "Image" is absent, in which case CityImage
                        // becomes the bare host prefix.
                        String value = jsonObject.optString("Image");
                        // keep the part after '~' when the path has one
                        try {
                            // Without '~' the index access throws, the exception is swallowed, and
                            // value stays whole. With "a~b~c" only "b" is kept.
                            String[] forThumb = value.split("~");
                            value = forThumb[1];
                        } catch (Exception e) {
                        }
                        CityImage = url + value;
                        Citiy citiy = new Citiy();
                        // getString throws on any missing field. That exits the loop, skips
                        // notifyDataSetChanged, and leaves earlier items in arrayList without a
                        // refresh.
                        citiy.setCity_id(jsonObject.getString("CityID"));
                        citiy.setCity_name(jsonObject.getString("CityName"));
                        citiy.setCity_image(CityImage);
                        citiy.setCity_desc(jsonObject.getString("Description"));
                        citiy.setCity_createdby(jsonObject.getString("CreatedBy"));

                        Log.d("LOOP", "Bus_NO" + citiy.getCity_name());
                        arrayList.add(citiy);
                    }
                    // One refresh after the loop shows every city parsed in this response.
                    citiesAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(CountryDetailActivity.this, "ops error" + e, Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {

                }
                // Reached on connection errors and on timeouts once all retries have been used.
                Toast.makeText(CountryDetailActivity.this, "Error Please tyr again", Toast.LENGTH_SHORT).show();


            }
        });

        requestQueue = Volley.newRequestQueue(this);
        // The tag is the activity, which lets onDestroy cancel this request with cancelAll(this).
        stringRequest.setTag(this);
        // Starts with a 20 000 ms timeout and allows up to 5 retries, each lengthening the timeout
        // by the default backoff multiplier.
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
        // stop() ends this queue's worker threads after the pending request has been cancelled.
        requestQueue.stop();
    }
}
