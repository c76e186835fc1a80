/*
 * Loads the trending areas from a web service each time the fragment's view is created, and shows
 * them in a vertical list. onCreateView builds a blocking progress dialog, init wires the list to
 * an adapter over arrayList and starts the request, and updateHome shows the home background. The
 * Volley callback refills arrayList, notifies the adapter and closes the dialog, and each failure
 * path also closes it and shows a toast. Requests are tagged with the fragment so that onDestroy
 * can cancel them before stopping the queue.
 */
package com.obmetra.travel.placestovisit.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obmetra.travel.placestovisit.Activities.HomeActivity;
import com.obmetra.travel.placestovisit.Adapters.TrendingPlacesAdapter;
import com.obmetra.travel.placestovisit.Models.TrendingPlaces;
import com.obmetra.travel.placestovisit.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Trending screen listing the trending areas. Tapping one opens its city detail through
 * TrendingPlacesAdapter. The list loads once per view creation.
 */
public class TrendingFragment extends Fragment {
    private Context context;
    private RecyclerView trendingPlaces;
    private TrendingPlacesAdapter trendingPlacesAdapter;
    private ProgressDialog pDialog;
    // One queue for every load of this fragment, closed with it.
    private RequestQueue requestQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        requestQueue = Volley.newRequestQueue(getActivity());
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_trending, container, false);
        // The dialog must exist before init runs, because init starts the request and
        // GetTrendingData shows the dialog at once.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setTitle("Please wait...");
        pDialog.setMessage("Loading trending places");
        pDialog.setCancelable(false);
        init(root);
        updateHome();
        return root;
    }
    /**
     * The adapter built in init is handed this list, and the response handler clears and refills
     * this same list rather than replacing it.
     */
    ArrayList<TrendingPlaces> arrayList= new ArrayList<>();
    /**
     * Host that each image path from the service is appended to.
     */
    String url ="http://media.worldtrip.example";

    String URL_trending ="http://api.worldtrip.example/api/TrendingList/1";

    /**
     * Issues one GET whose body must be a JSON array of objects. It runs on every view creation,
     * and the clear before refilling keeps a recreated view from listing rows twice.
     */
    private void GetTrendingData() {

        pDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL_trending,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("", "TrendingData" + response);
                        try {
                            JSONArray jsonResponseArray = new JSONArray(response);

                            arrayList.clear();
                            for (int i = 0; i < jsonResponseArray.length(); i++) {
                                JSONObject jsonObject = jsonResponseArray.getJSONObject(i);

                                // Worked example: "x~/Images/a.jpg" splits into ["x",
                                // "/Images/a.jpg"], so value becomes "/Images/a.jpg". With no '~',
                                // index 1 throws, the empty catch keeps the path unchanged, and
                                // the host is prefixed either way.
                                String value = jsonObject.getString("Image");
                                // keep the part after '~' when the path has one
                                try {
                                    value = value.split("~")[1];
                                } catch (Exception e) {
                                }
                                TrendingPlaces trendingPlace = new TrendingPlaces();
                                // Each key is read with getString, so an object missing any of
                                // these keys throws JSONException and ends the whole parse in the
                                // catch below.
                                trendingPlace.setT_id(jsonObject.getString("TrendingID"));
                                trendingPlace.setT_area_id(jsonObject.getString("AreaID"));
                                trendingPlace.setT_aarea_name(jsonObject.getString("AreaName"));
                                trendingPlace.setT_flgactive(jsonObject.getString("FlgActive"));
                                trendingPlace.setT_createdby(jsonObject.getString("CreatedBy"));
                                trendingPlace.setImagePath(url + value);

                                arrayList.add(trendingPlace);
                            }

                            trendingPlacesAdapter.notifyDataSetChanged();
                            pDialog.dismiss();
                        } catch (JSONException e) {
                            pDialog.dismiss();
                            e.printStackTrace();
                            Toast.makeText(getContext(), "ops error" + e, Toast.LENGTH_SHORT).show();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();

                Toast.makeText(getActivity(), "Error Please try again", Toast.LENGTH_SHORT).show();

            }
        });

        // The tag is the fragment itself, which cancelAll(this) in onDestroy matches.
        stringRequest.setTag(this);
        int socketTimeout = 20000;
        // 20 s first timeout with up to 5 retries; the default backoff multiplier doubles the
        // timeout on each retry, giving 20, 40, 80, 160, 320 and 640 s across six attempts.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                5,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);

    }

    private void init(View root) {
        trendingPlaces = root.findViewById(R.id.trendingPlaces);
        trendingPlaces.setLayoutManager(new LinearLayoutManager(context));
        trendingPlacesAdapter = new TrendingPlacesAdapter(context, arrayList);
        trendingPlaces.setAdapter(trendingPlacesAdapter);

        GetTrendingData();
    }

    private void updateHome() {
        // Shows the HomeActivity background. It has no effect under other hosts.
        if (context != null && context instanceof HomeActivity) {
            ((HomeActivity) context).setBackGroundVisibility(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A request still pending is dropped, so no answer reaches this closed screen.
        requestQueue.cancelAll(this);
        // Stopping ends the queue's dispatcher threads, and a new queue is only made in onCreate,
        // so this instance cannot load again after destruction.
        requestQueue.stop();
    }
}
