/*
 * Shows a scrolling list of places loaded from a Places web search and passes the tapped place on
 * to DetailsActivity. The "Type" intent extra picks the endpoint: "2" runs a nearby search that
 * uses the "Query" extra as its raw parameter string, and any other value runs a text search for
 * it. Every response is parsed into Result objects that are appended to resultList, the list the
 * PlaceAdapter shows. The response's next_page_token is kept in nextPageToken, so scrolling to the
 * bottom fetches the next page with the same query. Typing in the SearchView filters the rows by
 * name, and a tap stores the row's Result in the static field before starting DetailsActivity.
 */
package com.obmetra.travel.placestovisit.Activities;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.obmetra.travel.placestovisit.Adapters.PlaceAdapter;
import com.obmetra.travel.placestovisit.ClickListener;
import com.obmetra.travel.placestovisit.Models.Geometry;
import com.obmetra.travel.placestovisit.Models.Photo;
import com.obmetra.travel.placestovisit.Models.Result;
import com.obmetra.travel.placestovisit.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the search state for one screen: the accumulated results, the paging token and the chosen
 * search kind, which all four getPlaces overloads read and update.
 */
public class PlacesActivity extends AppCompatActivity {

    /**
     * Set on each row tap just before DetailsActivity starts. That Intent carries no extras, so
     * this field is the only place data this class sets for it; it keeps the last tapped place
     * until the next tap.
     */
    public static Result result;

    PlaceAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Every result fetched so far, in arrival order. Each page is appended and nothing here clears
     * it, and the name filter builds new lists from it so the full set is kept.
     */
    List<Result> resultList;
    AdView mAdView;
    SearchView searchView;
    /**
     * An empty value means there is no further page, or that the first response has not arrived
     * yet. Each response overwrites it, including responses that have no results.
     */
    String nextPageToken = "";
    /**
     * Compared with "2" both here and in the scroll listener, so later pages use the same endpoint
     * as the first one.
     */
    String type = "";

    /**
     * Shown at the start of every request and dismissed on each outcome: parsed page, empty page,
     * parse failure or network error.
     */
    ProgressDialog progressDialog;
    // One queue for all of this screen's searches, closed with the screen.
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_places);

        // This must be built before the first getPlaces call below, because each call shows it; as
        // it is not cancelable, Back cannot close it while a page loads.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait...");
        progressDialog.setMessage("Loading data");
        progressDialog.setCancelable(false);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        type = getIntent().getStringExtra("Type");
        // The queue must exist before getPlaces queues its first request a few lines down.
        requestQueue = Volley.newRequestQueue(this);

        recyclerView = findViewById(R.id.rvPlaces);
        searchView = findViewById(R.id.search);

        resultList = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The int argument only selects the nearby-search overload, and the bodies of those
        // overloads do not read it.
        if (type.equals("2")) {
            getPlaces(2, getIntent().getStringExtra("Query"));
        } else {
            getPlaces(getIntent().getStringExtra("Query"));
        }

        // The adapter is created after the request is queued. Volley delivers responses on the
        // main thread, so no response can run its notifyDataSetChanged before onCreate has
        // finished and this field is set.
        adapter = new PlaceAdapter(this, resultList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setClick(new ClickListener() {
            @Override
            public void myClick(View v, int position) {
                // The position is a row in the adapter, so it is looked up in the adapter's own
                // list rather than in this activity's resultList.
                result = adapter.resultList.get(position);
                startActivity(new Intent(PlacesActivity.this, DetailsActivity.class));
            }
        });

        // Load the next page once the list has been scrolled to the bottom
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once nothing remains below. Checking for
                // SCROLL_STATE_IDLE makes the load start once, when a scroll or fling settles at
                // the bottom, rather than on every frame of it.
                if (!recyclerView.canScrollVertically(1) && (newState == RecyclerView.SCROLL_STATE_IDLE)) {
                    // A non-empty token means the last response promised another page.
                    if (!nextPageToken.isEmpty()) {

                        if (type.equals("2")) {
                            // The next page is requested with the same query plus the token, and
                            // its results are appended below the current rows.
                            getPlaces(2, getIntent().getStringExtra("Query"), nextPageToken);
                        } else {
                            getPlaces(getIntent().getStringExtra("Query"), nextPageToken);
                        }

                    } else {
                        Toast.makeText(PlacesActivity.this, "More items not found", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        // A tap anywhere on the collapsed SearchView expands it for typing, not just a tap on its
        // icon.
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchView.setIconified(false);
            }
        });

        // Links the SearchView to this activity's searchable configuration, looked up through its
        // component name.
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to the SearchView's default handling, so filtering
                // happens only in onQueryTextChange.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                // Both the text and each name are lowercased, which makes the match
                // case-insensitive: "park" matches "Central Park". An empty string is contained in
                // every name, so clearing the box shows all results again.
                String Input = s.toLowerCase();

                List<Result> newlist = new ArrayList<>();

                // Filtering always starts from the full resultList, so deleting characters can
                // bring back rows that an earlier keystroke hid.
                for (Result data : resultList) {

                    if (data.getName().toLowerCase().contains(Input)) {
                        newlist.add(data);
                    } else {
                        Log.d("string000", "HELOO" + Input);
                    }
                }

                adapter.filterList(newlist);
                // Returning true marks the change as handled.
                return true;
            }
        });
    }

    /**
     * Requests the first page of a text search. The query is placed into the URL as given, with a
     * radius of 50000 meters.
     */
    public void getPlaces(String query) {
        progressDialog.show();

        String URL = "https://maps.googleapis.com/maps/api/place/textsearch/json?" +
                "query=" + query + "&radius=50000" + "&key=" + "YOUR_API_KEY";

        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    if (new JSONObject(response).has("next_page_token")) {
                        nextPageToken = new JSONObject(response).getString("next_page_token");
                    } else {
                        nextPageToken = "";
                    }

                    // getJSONArray throws when "results" is missing, and the catch below handles
                    // that, but nextPageToken has already been updated by then.
                    JSONArray main = new JSONObject(response).getJSONArray("results");

                    // Any non-empty page is added. An empty page adds nothing and shows "Nothing
                    // found", even though the token above has already been updated.
                    if (main.length() > 0) {

                        for (int i = 0; i < main.length(); i++) {

                            // Each place gets its own photo list, so no two Result objects share
                            // one.
                            List<Photo> photoList = new ArrayList<>();

                            JSONObject obj = main.getJSONObject(i);

                            // getString throws when "name", "geometry", "formatted_address" or
                            // "place_id" is missing. The catch then ends the whole page: items
                            // already added stay in resultList, but the adapter is not notified.
                            String name = obj.getString("name");
                            Gson gson = new Gson();
                            // The geometry object is read back as JSON text and mapped onto
                            // Geometry with Gson.
                            Geometry geometry = gson.fromJson(obj.getString("geometry"), Geometry.class);
                            String address = obj.getString("formatted_address");

                            if (obj.has("photos")) {
                                JSONArray myphotos = obj.getJSONArray("photos");
                                for (int j = 0; j < myphotos.length(); j++) {

                                    JSONObject myObject = myphotos.getJSONObject(j);

                                    // getString returns a JSON number as its text, so parseInt
                                    // works for whole-number sizes; a fractional size throws
                                    // NumberFormatException, which the catch below handles.
                                    int height = Integer.parseInt(myObject.getString("height"));
                                    int width = Integer.parseInt(myObject.getString("width"));
                                    String photoRefernce = myObject.getString("photo_reference");

                                    photoList.add(new Photo(height, photoRefernce, width));
                                }
                            } else {
                                // A place with no "photos" key still gets one entry, a fixed
                                // reference with height 853 and width 1280, so the row has an
                                // image to request.
                                photoList.add(new Photo(853, "CnRtAAAATLZNl354RwP_9UKbQ_5Psy40texXePv4oAlgP4qNEkdIrkyse7rPXYGd9D_Uj1rVsQdWT4oRz4QrYAJNpFX7rzqqMlZw2h2E2y5IKMUZ7ouD_SlcHxYq1yL4KbKUv3qtWgTK0A6QbGh87GB3sscrHRIQiG2RrmU_jF4tENr9wGS_YxoUSSDrYjWmrNfeEHSGSc3FyhNLlBU", 1280));
                            }

                            String placeId = obj.getString("place_id");
                            // A place without a rating or rating count gets 0 for it.
                            Double rating = obj.optDouble("rating", 0);
                            Integer userRatingTotal = obj.optInt("user_ratings_total", 0);

                            resultList.add(
                                    new Result(geometry, address, name, photoList, placeId, rating, userRatingTotal)
                            );
                        }

                        // The adapter is notified once, after the whole page has been added,
                        // rather than once per item.
                        adapter.notifyDataSetChanged();
                        progressDialog.dismiss();

                    } else {
                        Toast.makeText(PlacesActivity.this, "Nothing found", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }

                } catch (Exception e) {
                    // Any parse failure lands here. The dialog is dismissed and no message is
                    // shown to the user.
                    e.printStackTrace();
                    progressDialog.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Reached only after the retry policy below has run out, or on an error Volley
                // does not retry.
                Toast.makeText(PlacesActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });

        // Tagging the request with this activity lets cancelAll(this) in onDestroy find it.
        stringRequest.setTag(this);
        // The first timeout is 20000 ms, with up to 5 retries. With the default multiplier of 1
        // each retry's timeout doubles: 20000, 40000, 80000, 160000, 320000 and 640000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 5, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Same as the text search above, plus the pagetoken parameter; it is called only from the
     * scroll listener with the stored nextPageToken.
     */
    public void getPlaces(String query, String token) {
        progressDialog.show();

        // The query and radius must match the first request, and the token tells the service which
        // page follows.
        String URL = "https://maps.googleapis.com/maps/api/place/textsearch/json?" +
                "query=" + query + "&radius=50000" + "&pagetoken=" + token + "&key=" + "YOUR_API_KEY";

        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    if (new JSONObject(response).has("next_page_token")) {
                        nextPageToken = new JSONObject(response).getString("next_page_token");
                    } else {
                        nextPageToken = "";
                    }

                    JSONArray main = new JSONObject(response).getJSONArray("results");

                    if (main.length() > 0) {

                        for (int i = 0; i < main.length(); i++) {

                            List<Photo> photoList = new ArrayList<>();

                            JSONObject obj = main.getJSONObject(i);

                            String name = obj.getString("name");
                            Gson gson = new Gson();
                            Geometry geometry = gson.fromJson(obj.getString("geometry"), Geometry.class);
                            String address = obj.getString("formatted_address");

                            if (obj.has("photos")) {
                                JSONArray myphotos = obj.getJSONArray("photos");
                                for (int j = 0; j < myphotos.length(); j++) {

                                    JSONObject myObject = myphotos.getJSONObject(j);

                                    int height = Integer.parseInt(myObject.getString("height"));
                                    int width = Integer.parseInt(myObject.getString("width"));
                                    String photoRefernce = myObject.getString("photo_reference");

                                    photoList.add(new Photo(height, photoRefernce, width));
                                }
                            } else {
                                photoList.add(new Photo(853, "CnRtAAAATLZNl354RwP_9UKbQ_5Psy40texXePv4oAlgP4qNEkdIrkyse7rPXYGd9D_Uj1rVsQdWT4oRz4QrYAJNpFX7rzqqMlZw2h2E2y5IKMUZ7ouD_SlcHxYq1yL4KbKUv3qtWgTK0A6QbGh87GB3sscrHRIQiG2RrmU_jF4tENr9wGS_YxoUSSDrYjWmrNfeEHSGSc3FyhNLlBU", 1280));
                            }

                            String placeId = obj.getString("place_id");
                            Double rating = obj.optDouble("rating", 0);
                            Integer userRatingTotal = obj.optInt("user_ratings_total", 0);

                            resultList.add(
                                    new Result(geometry, address, name, photoList, placeId, rating, userRatingTotal)
                            );
                        }

                        adapter.notifyDataSetChanged();
                        progressDialog.dismiss();
                    } else {
                        Toast.makeText(PlacesActivity.this, "Nothing found", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(PlacesActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });

        stringRequest.setTag(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 5, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Requests the first page of a nearby search. The url argument is the whole parameter string
     * from the caller, and only the key is added to it.
     */
    public void getPlaces(int type, String url) {
        progressDialog.show();

        String URL = "https://maps.googleapis.com/maps/api/place/nearbysearch/json?" +
                url + "&key=" + "YOUR_API_KEY";

        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    if (new JSONObject(response).has("next_page_token")) {
                        nextPageToken = new JSONObject(response).getString("next_page_token");
                    } else {
                        nextPageToken = "";
                    }

                    JSONArray main = new JSONObject(response).getJSONArray("results");

                    if (main.length() > 0) {

                        for (int i = 0; i < main.length(); i++) {

                            List<Photo> photoList = new ArrayList<>();

                            JSONObject obj = main.getJSONObject(i);

                            // An empty address is kept when a place has neither
                            // "formatted_address" nor "vicinity", because nearby results do not
                            // always carry the first one.
                            String address = "";

                            String name = obj.getString("name");
                            Gson gson = new Gson();
                            Geometry geometry = gson.fromJson(obj.getString("geometry"), Geometry.class);

                            if (obj.has("formatted_address")) {
                                address = obj.getString("formatted_address");
                            }

                            // Checked second, so "vicinity" wins when both fields are present. A
                            // place with formatted_address "1 Main St, Town" and vicinity "Main
                            // St" is stored as "Main St".
                            if (obj.has("vicinity")) {
                                address = obj.getString("vicinity");
                            }

                            if (obj.has("photos")) {
                                JSONArray myphotos = obj.getJSONArray("photos");
                                for (int j = 0; j < myphotos.length(); j++) {

                                    JSONObject myObject = myphotos.getJSONObject(j);

                                    int height = Integer.parseInt(myObject.getString("height"));
                                    int width = Integer.parseInt(myObject.getString("width"));
                                    String photoRefernce = myObject.getString("photo_reference");

                                    photoList.add(new Photo(height, photoRefernce, width));
                                }
                            } else {
                                photoList.add(new Photo(853, "CnRtAAAATLZNl354RwP_9UKbQ_5Psy40texXePv4oAlgP4qNEkdIrkyse7rPXYGd9D_Uj1rVsQdWT4oRz4QrYAJNpFX7rzqqMlZw2h2E2y5IKMUZ7ouD_SlcHxYq1yL4KbKUv3qtWgTK0A6QbGh87GB3sscrHRIQiG2RrmU_jF4tENr9wGS_YxoUSSDrYjWmrNfeEHSGSc3FyhNLlBU", 1280));
                            }

                            String placeId = obj.getString("place_id");
                            Double rating = obj.optDouble("rating", 0);
                            Integer userRatingTotal = obj.optInt("user_ratings_total", 0);

                            resultList.add(
                                    new Result(geometry, address, name, photoList, placeId, rating, userRatingTotal)
                            );
                        }

                        adapter.notifyDataSetChanged();
                        progressDialog.dismiss();
                    } else {
                        Toast.makeText(PlacesActivity.this, "Nothing found", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(PlacesActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
        // Tagged like the text-search requests so onDestroy can cancel it too.
        stringRequest.setTag(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 5, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Same as the nearby search above, with the stored token added; it is called only from the
     * scroll listener.
     */
    public void getPlaces(int type, String url, String token) {
        progressDialog.show();

        // The caller's parameter string is reused unchanged, so the next page matches the first
        // request.
        String URL = "https://maps.googleapis.com/maps/api/place/nearbysearch/json?" +
                url + "&pagetoken=" + token + "&key=" + "YOUR_API_KEY";

        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    if (new JSONObject(response).has("next_page_token")) {
                        nextPageToken = new JSONObject(response).getString("next_page_token");
                    } else {
                        nextPageToken = "";
                    }

                    JSONArray main = new JSONObject(response).getJSONArray("results");

                    if (main.length() > 0) {

                        for (int i = 0; i < main.length(); i++) {

                            List<Photo> photoList = new ArrayList<>();

                            JSONObject obj = main.getJSONObject(i);

                            String address = "";

                            String name = obj.getString("name");
                            Gson gson = new Gson();
                            Geometry geometry = gson.fromJson(obj.getString("geometry"), Geometry.class);

                            if (obj.has("formatted_address")) {
                                address = obj.getString("formatted_address");
                            }

                            // As in the first nearby page, "vicinity" overrides
                            // "formatted_address" when both are present.
                            if (obj.has("vicinity")) {
                                address = obj.getString("vicinity");
                            }

                            if (obj.has("photos")) {
                                JSONArray myphotos = obj.getJSONArray("photos");
                                for (int j = 0; j < myphotos.length(); j++) {

                                    JSONObject myObject = myphotos.getJSONObject(j);

                                    int height = Integer.parseInt(myObject.getString("height"));
                                    int width = Integer.parseInt(myObject.getString("width"));
                                    String photoRefernce = myObject.getString("photo_reference");

                                    photoList.add(new Photo(height, photoRefernce, width));
                                }
                            } else {
                                photoList.add(new Photo(853, "CnRtAAAATLZNl354RwP_9UKbQ_5Psy40texXePv4oAlgP4qNEkdIrkyse7rPXYGd9D_Uj1rVsQdWT4oRz4QrYAJNpFX7rzqqMlZw2h2E2y5IKMUZ7ouD_SlcHxYq1yL4KbKUv3qtWgTK0A6QbGh87GB3sscrHRIQiG2RrmU_jF4tENr9wGS_YxoUSSDrYjWmrNfeEHSGSc3FyhNLlBU", 1280));
                            }

                            String placeId = obj.getString("place_id");
                            Double rating = obj.optDouble("rating", 0);
                            Integer userRatingTotal = obj.optInt("user_ratings_total", 0);

                            // Appended after the rows already shown, so later pages extend the
                            // list instead of replacing it.
                            resultList.add(
                                    new Result(geometry, address, name,
                                            photoList, placeId, rating, userRatingTotal)
                            );
                        }

                        adapter.notifyDataSetChanged();
                        progressDialog.dismiss();
                    } else {
                        Toast.makeText(PlacesActivity.this, "Nothing found", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(PlacesActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
        stringRequest.setTag(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 5, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A search still pending is dropped, so no answer reaches this closed screen.
        requestQueue.cancelAll(this);
        // Stopping the queue ends its dispatcher threads. The queue was made in onCreate, so no
        // request can be queued after this.
        requestQueue.stop();
    }
}
