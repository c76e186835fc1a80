/*
 * Loads the same country list as the home screen into a two-column grid with a name filter and a
 * banner ad, without pull-to-refresh. onCreate makes the fragment's Volley queue. onCreateView
 * builds the non-cancelable progress dialog, requests an ad and calls init, which attaches the
 * adapter before it starts the load. The response handler refills arrayList in place and notifies
 * the adapter, and the filter reads the same list. onDestroy cancels requests tagged with this
 * fragment and stops the queue.
 */
package com.obmetra.travel.placestovisit.Fragments;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obmetra.travel.placestovisit.Activities.HomeActivity;
import com.obmetra.travel.placestovisit.Adapters.CountriesAdapter;
import com.obmetra.travel.placestovisit.CustomWidgets.CustomFonts;
import com.obmetra.travel.placestovisit.Models.Country;
import com.obmetra.travel.placestovisit.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends Fragment {
    private Context context;
    private EditText search;
    private TextView letsGo;
    private RecyclerView countries;
    private CountriesAdapter countriesAdapter;
    private GridLayoutManager gridLayoutManager;
    private ProgressDialog pDialog;
    // One queue for every load of this fragment, closed with it.
    private RequestQueue requestQueue;
    private SearchView searchView1;

    AdView mAdView;

    public static SearchFragment newInstance(String param1, String param2) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken once after attach; updateHome tests it for HomeActivity, and init and CustomFonts
        // use it.
        context = getContext();
        requestQueue = Volley.newRequestQueue(getActivity());
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_search, container, false);
        pDialog = new ProgressDialog(getActivity());
        pDialog.setTitle("Please wait...");
        pDialog.setMessage("Loading countries data");
        // Not cancelable, so it stays until a listener in GetCountriesData dismisses it.
        pDialog.setCancelable(false);

        // A new ad request is built and loaded every time the view is created.
        mAdView =root. findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Runs after the dialog exists, because init ends by calling GetCountriesData, which shows
        // it.
        init(root);
        setTypeFace();
        updateHome();
        return root;
    }
    /**
     * Shared list: the response handler clears and refills it, and the query filter reads it; the
     * two URL fields below are the list endpoint and the base for image and icon paths.
     */
    ArrayList<Country> arrayList= new ArrayList<>();
    String countryImage="";
    String countryIcon="";
    String url ="http://media.worldtrip.example";

    String URL_countries ="http://api.worldtrip.example/api/CountriesList/1";

    /**
     * Shows the dialog and queues one GET; unlike HomeFragment, it dismisses the dialog only after
     * parsing succeeds or in the failure branches.
     */
    private void GetCountriesData() {

        pDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL_countries,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("", "BussesData" + response);
                        try {
                            // A body that is not a JSON array throws here, before the clear, so
                            // the previous countries stay.
                            JSONArray jsonResponseArray = new JSONArray(response);

                            // Cleared first so that a new view does not duplicate countries.
                            arrayList.clear();
                            for (int i = 0; i < jsonResponseArray.length(); i++) {
                                JSONObject countryJsonObject = jsonResponseArray.getJSONObject(i);

                               // Each getString throws JSONException on a missing key, sending
                               // control to the catch with part of the list already replaced.
                               String imageurl = countryJsonObject.getString("Image");
                                String IconUrl = countryJsonObject.getString("Icon");
                                // If either path is empty, the country gets "" for both URLs.
                                countryImage = "";
                                countryIcon = "";
                                if(!imageurl.isEmpty() && !IconUrl.isEmpty()) {

                                 // drop the leading character of the relative paths before joining them to the base url
                                 imageurl = imageurl.substring(1);
                                    IconUrl = IconUrl.substring(1);
                                countryImage = url + imageurl;
                                    countryIcon = url + IconUrl;
                                Log.d("imageUrl", "HomaFragment" + countryImage);

                                }
                                Country country= new Country();
                                country.setC_id(countryJsonObject.getString("CountryID"));
                                country.setC_capital(countryJsonObject.getString("Capital"));
                                country.setC_createdby(countryJsonObject.getString("CreatedBy"));
                                country.setC_description(countryJsonObject.getString("Description"));
                                country.setC_foundedby(countryJsonObject.getString("FoundedBy"));
                                country.setC_name(countryJsonObject.getString("CountryName"));
                                country.setC_icon(countryIcon);
                                country.setC_year(countryJsonObject.getString("Year"));
                                country.setC_image(countryImage);


                                Log.d("LOOP", "Bus_NO" + country.getC_name());

                                arrayList.add(country);

                            }

                            // The adapter is notified once, after every country has been added.
                            countriesAdapter.notifyDataSetChanged();
                            pDialog.dismiss();
                        } catch (JSONException e) {
                            // Dismissed here because the dismiss on the success path was skipped;
                            // countries added before the bad item stay in the list, but the
                            // adapter is not notified.
                            pDialog.dismiss();
                            e.printStackTrace();
                            Toast.makeText(getContext(), "ops error" + e, Toast.LENGTH_SHORT).show();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Called once Volley's retries are exhausted; it closes the dialog and shows a
                // toast, with no automatic reload.
                pDialog.dismiss();

                Toast.makeText(getActivity(), "Error Please tyr again", Toast.LENGTH_SHORT).show();

            }
        });

        // The tag lets cancelAll(this) in onDestroy find this request.
        stringRequest.setTag(this);
        // A 20-second first timeout, then up to 5 retries, each with a timeout grown by the
        // default backoff multiplier.
        int socketTimeout = 20000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                5,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);

    }

    private void init(View root) {

        // The SearchView uses the host activity's searchable configuration, and tapping it expands
        // it for typing.
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView1 = root.findViewById(R.id.search);
        searchView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchView1.setIconified(false);
            }
        });
        searchView1.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView1.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Returning false leaves submitting to the SearchView's default handling.
            @Override
            public boolean onQueryTextSubmit(String s) {
                Log.d("string", "HELOO" + s);
                return false;
            }

            // Matches a case-insensitive substring of the country name into a new list handed to
            // the adapter, so arrayList is never filtered in place; "pa" keeps "Japan" and
            // "Spain", and an empty query keeps all.
            @Override
            public boolean onQueryTextChange(String s) {
                String Input = s.toLowerCase();
                List<Country> newlist = new ArrayList<>();
                for (Country item : arrayList) {
                    Log.d("stringName", "HELOO" + item.getC_name());

                    if (item.getC_name().toLowerCase().contains(Input)) {
                        Log.d("stringLAst", "HELOO" + item);
                        newlist.add(item);
                    }
                    else{
                        Log.d("string000", "HELOO" + Input);
                    }
                }
                countriesAdapter.filterlist(newlist);
                return true;
            }
        });

        countries = root.findViewById(R.id.countries);

        gridLayoutManager = new GridLayoutManager(context, 2);
        countries.setLayoutManager(gridLayoutManager);
        // The adapter is attached before GetCountriesData runs, so it exists when the response
        // arrives.
        countriesAdapter = new CountriesAdapter(context,arrayList);
        countries.setAdapter(countriesAdapter);

        GetCountriesData();
    }

    /**
     * Uses CustomFonts' cached typefaces; a widget passed as null is left unchanged.
     */
    private void setTypeFace() {
        CustomFonts.setClanMediumFontOnTextView(context, letsGo);
        CustomFonts.setClanBookFontOnEditText(context, search);
    }

    /**
     * Shows the HomeActivity background, as HomeFragment does, when the host is a HomeActivity.
     */
    private void updateHome() {
        if (context != null && context instanceof HomeActivity) {
            ((HomeActivity) context).setBackGroundVisibility(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A request still pending is dropped, so no answer reaches this closed screen.
        requestQueue.cancelAll(this);
        // Halts the queue's dispatcher threads after the cancel above.
        requestQueue.stop();
    }
}
