/*
 * Shows countries fetched from a remote JSON endpoint in a two-column grid, filters them by name
 * as the user types, and can hand over to the search screen. onCreate makes the Volley queue and
 * keeps the host context. onCreateView builds a non-cancelable progress dialog, wires
 * pull-to-refresh and calls init, which starts the first load and attaches the adapter. The
 * response handler refills arrayList in place and notifies the adapter, and the text filter reads
 * that same list. Requests are tagged with the fragment so onDestroy can cancel them before it
 * stops the queue.
 */
package com.obmetra.travel.placestovisit.Fragments;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdView;
import com.obmetra.travel.placestovisit.Activities.CountryDetailActivity;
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

public class HomeFragment extends Fragment implements View.OnClickListener{
    private Context context;

    private TextView chooseCountryMessage,letsGo;
    private RecyclerView countries;
    private EditText etSearch;
    private CountriesAdapter countriesAdapter;
    private GridLayoutManager gridLayoutManager;
    private ConstraintLayout loadMoreLayout;
    private ProgressDialog pDialog;
    // One queue for every load of this fragment, closed with it.
    private RequestQueue requestQueue;
    SearchView searchView;
    SwipeRefreshLayout swipeRefreshLayout;
    AdView mAdView;


    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken in onCreate, after the fragment is attached; updateHome and onClick test this
        // value for HomeActivity, and init, setMultiColorText and CustomFonts use it for
        // resources.
        context = getContext();
        requestQueue = Volley.newRequestQueue(getActivity());
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        pDialog = new ProgressDialog(getActivity());
        pDialog.setTitle("Please wait...");
        pDialog.setMessage("Loading countries data");
        // The user cannot dismiss the dialog, so it stays until the response or error listener of
        // GetCountriesData closes it.
        pDialog.setCancelable(false);
        swipeRefreshLayout=root.findViewById(R.id.rl);
        // Pull-to-refresh runs a full reload; GetCountriesData turns the refresh spinner off at
        // once and relies on the progress dialog instead.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GetCountriesData();
            }
        });


        // init must run first: it looks up loadMoreLayout and chooseCountryMessage, which
        // setClickListeners and setTypeFace use next.
        init(root);
        setClickListeners();
        setTypeFace();
        updateHome();
        return root;
    }
    /**
     * Endpoint that returns the country JSON array, and the base that the trimmed image and icon
     * paths are appended to.
     */
    String URL_countries ="http://api.worldtrip.example/api/CountriesList/1";
    String url ="http://media.worldtrip.example";
     /**
      * Shared list of loaded countries: the response handler clears and refills it without
      * replacing it, and the search filter reads it on every keystroke.
      */
     ArrayList<Country> arrayList= new ArrayList<>();
     /**
      * Scratch values, reset for each country in the response loop before they are stored on that
      * Country.
      */
     String countryImage="";
     String countryIcon="";



    private void init(View root) {

        loadMoreLayout = root.findViewById(R.id.loadMoreLayout);
        countries = root.findViewById(R.id.countries);
        gridLayoutManager = new GridLayoutManager(context, 2);
        countries.setLayoutManager(gridLayoutManager);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView = root.findViewById(R.id.etSearch);
        // A tap anywhere on the collapsed SearchView expands it for typing.
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchView.setIconified(false);
            }
        });
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Returning false leaves the submit to the SearchView's default handling; filtering
            // happens only on text change.
            @Override
            public boolean onQueryTextSubmit(String s) {
                Log.d("string", "HELOO" + s);
                return false;
            }

            // Matches a case-insensitive substring of the country name and passes a new list to
            // the adapter, leaving arrayList intact. For example "an" keeps "Japan" and "France"
            // but not "Peru". An empty query keeps every country, and before the first response
            // the list is empty, so nothing shows.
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
        // The request is asynchronous, and Volley delivers its response on the main thread after
        // init returns, by which time countriesAdapter below has been assigned.
        GetCountriesData();
        countriesAdapter = new CountriesAdapter(context,arrayList);
        countries.setAdapter(countriesAdapter);
        chooseCountryMessage = root.findViewById(R.id.chooseCountryMessage);
        setMultiColorText();
        countriesAdapter.notifyDataSetChanged();
    }

    /**
     * Colors the first 10 characters black and the rest with appBackGround; for a 30-character
     * string that is 0-9 and 10-29. The string must be at least 10 characters long, or setSpan
     * throws.
     */
    private void setMultiColorText() {
        String text = context.getResources().getString(R.string.choose_country_line);

        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blackColor)), 0, 10, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.appBackGround)), 10, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        chooseCountryMessage.setText(spannableString);
    }

    /**
     * Runs after init, so chooseCountryMessage exists; CustomFonts leaves any widget passed as
     * null unchanged.
     */
    private void setTypeFace() {
        CustomFonts.setClanMediumFontOnTextView(context, chooseCountryMessage);
        CustomFonts.setClanBookFontOnTextView(context, etSearch);
        CustomFonts.setClanMediumFontOnTextView(context, letsGo);
    }
    private void updateHome() {
        if (context != null && context instanceof HomeActivity) {
            ((HomeActivity) context).setBackGroundVisibility(true);
        }
    }
    /**
     * Opens the detail screen with no extras, so no selected country is passed to it.
     */
    public void goToCountryDetailScreen() {
        Intent intent = new Intent(context, CountryDetailActivity.class);
        startActivity(intent);
    }
    private void setClickListeners() {
        loadMoreLayout.setOnClickListener(this);
    }
    /**
     * Only loadMoreLayout is registered with this listener; a click asks a HomeActivity host to
     * switch to its "Search" fragment.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.loadMoreLayout) {
            if (context != null && context instanceof HomeActivity) {
                ((HomeActivity) context).replaceFragment("Search", null);
            }
        }
    }

    /**
     * Shows the blocking dialog, stops the pull-to-refresh spinner and queues one GET for the
     * country list; both listeners run on the main thread, and a good response replaces
     * arrayList's contents.
     */
    private void GetCountriesData() {

        pDialog.show();
        swipeRefreshLayout.setRefreshing(false);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL_countries,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("", "BussesData" + response);
                        try {

                            // Dismissed first, with any exception swallowed, so the dialog closes
                            // even when the parsing below fails.
                            try {
                                pDialog.dismiss();
                            } catch (Exception ev) {


                            }

                            JSONArray jsonResponseArray = new JSONArray(response);

                            // Cleared only after the body has parsed as a JSON array, so a
                            // malformed body keeps the previous countries.
                            arrayList.clear();

                            for (int i = 0; i < jsonResponseArray.length(); i++) {
                                JSONObject countryJsonObject = jsonResponseArray.getJSONObject(i);

                                // getString throws JSONException if any listed key is missing. The
                                // catch below then shows a toast, and countries already added in
                                // this round stay in the list with no adapter notification.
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

                            // One notification after the whole loop redraws the grid with the new
                            // list.
                            countriesAdapter.notifyDataSetChanged();
                            pDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(), "ops error" + e, Toast.LENGTH_SHORT).show();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Reached only after all retries have failed; the dialog is closed with any
                // exception ignored, a toast is shown, and pulling to refresh starts a new
                // attempt.
                try {

                    pDialog.dismiss();
                } catch (Exception ev) {


                }

                Toast.makeText(getActivity(), "Error Please try again", Toast.LENGTH_SHORT).show();

            }
        });

        // The tag lets cancelAll(this) in onDestroy find this request.
        stringRequest.setTag(this);
        // The first attempt times out after 20 seconds; up to 5 retries follow, each with a
        // timeout grown by Volley's default backoff multiplier.
        int socketTimeout = 20000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                5,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A request still pending is dropped, so no answer reaches this closed screen.
        requestQueue.cancelAll(this);
        // Stops the queue's dispatcher threads; the queue is made in onCreate and is not
        // restarted.
        requestQueue.stop();
    }
}
