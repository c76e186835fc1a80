/*
 * Robolectric tests of the places list and the details screen it opens, run against AppTest's stub
 * services. search starts PlacesActivity with a Type ("1" with a search phrase, "2" with location
 * parameters) and a Query. list waits for a given size, scrollToEnd brings the next page, and open
 * taps a laid-out row and waits for the details to settle. The tests cover paging, empty and
 * partial answers, filtering, details fields with N/A fallbacks, the call and web buttons, and
 * failing requests.
 */
package com.obmetra.travel.placestovisit.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.JsonArray;
import com.obmetra.travel.placestovisit.AppTest;
import com.obmetra.travel.placestovisit.R;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PlacesActivityTest extends AppTest {
    static PlacesActivity search(String type, String query) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlacesActivity.class)
                .putExtra("Type", type).putExtra("Query", query);
        return Robolectric.buildActivity(PlacesActivity.class, intent).setup().get();
    }

    static RecyclerView list(PlacesActivity places, int size) {
        RecyclerView list = places.findViewById(R.id.rvPlaces);
        waitFor(() -> list.getAdapter().getItemCount() == size);
        return list;
    }

    static void scrollToEnd(RecyclerView list) {
        // Runs five seconds of looper time so the scroll settles and the list can react to
        // reaching its end, which is when the next page is asked for.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** Opens the details of the place that the list shows at that position. */
    static DetailsActivity open(PlacesActivity places, RecyclerView list, int position) {
        shown(list, position).performClick();
        DetailsActivity details = next(places, DetailsActivity.class);
        // A non-null map together with a hidden dialog marks the details answer as handled,
        // whether it succeeded or failed.
        waitFor(() -> details.map != null && !details.progressDialog.isShowing());
        return details;
    }

    @Test
    public void hotelsPageOnUntilNoneAreLeft() {
        PlacesActivity places = search("1", "Hotels in Lahore");
        // Paging worked through: the first page holds 20 hotels, one scroll to the end brings the
        // total to 23, and a further scroll adds nothing and shows a toast.
        RecyclerView list = list(places, 20);
        assertEquals("Mall Road Inn", rows(list, R.id.restaurantTitle).get(0));
        assertEquals("1 Main Boulevard, Lahore", rows(list, R.id.restaurantAddress).get(0));
        assertEquals("3.0", rows(list, R.id.rating).get(0));
        scrollToEnd(list);
        list(places, 23);
        assertEquals("Data Darbar Inn", rows(list, R.id.restaurantTitle).get(22));
        scrollToEnd(list);
        assertEquals("More items not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shortAndEmptyAnswers() {
        PlacesActivity restaurants = search("1", "Restaurants in Lahore");
        list(restaurants, 4);
        // a place without photos gets the default one
        assertTrue(restaurants.resultList.get(1).getPhotos().get(0).getPhotoReference().startsWith("CnRtAAAA"));

        search("1", "Hotels in Atlantis");
        // No list size is awaited here, since an empty answer only shows a toast.
        waitForToast("Nothing found");

        // a place without a rating is listed with 0
        RecyclerView atms = list(search("1", "atm in Lahore"), 2);
        assertEquals(Arrays.asList("City Bank ATM", "Gulberg ATM"), rows(atms, R.id.restaurantTitle));
        assertEquals("0.0", rows(atms, R.id.rating).get(1));
    }

    @Test
    public void nearbySearchShowsTheVicinity() {
        // With type 2 the query is location, radius and type parameters, and the address column
        // shows each result's vicinity.
        PlacesActivity places = search("2", "location=31.5880,74.3107&radius=100&type=restaurant");
        RecyclerView list = list(places, 3);
        assertEquals(Arrays.asList("Andaaz", "Coocos Den", "Haveli Restaurant"), rows(list, R.id.restaurantTitle));
        assertEquals("Food Street, Fort Road", rows(list, R.id.restaurantAddress).get(0));
    }

    @Test
    public void filteredPlaceOpensItsOwnDetails() {
        PlacesActivity places = search("1", "Hotels in Lahore");
        RecyclerView list = list(places, 20);
        ((SearchView) places.findViewById(R.id.search)).setQuery("CANAL", false);
        assertEquals(Collections.singletonList("Canal Side Hotel"), rows(list, R.id.restaurantTitle));
        // Position 0 of the filtered list is Canal Side Hotel, not the first hotel of the full
        // list, so the tap must resolve to the filtered item.
        DetailsActivity details = open(places, list, 0);
        assertEquals("Canal Side Hotel", text(details, R.id.resTitle));
    }

    @Test
    public void placeDetailsFillFromTheServiceWithMapDialAndWeb() {
        PlacesActivity places = search("1", "Butt Karahi");
        DetailsActivity details = open(places, list(places, 1), 0);
        assertEquals("Butt Karahi", text(details, R.id.resTitle));
        assertEquals("4.4", text(details, R.id.resRating));
        // The timing field shows the open-now flag as text, hence "true".
        assertEquals("true", text(details, R.id.resTiming));
        assertEquals("Lakshmi Chowk, Lahore", text(details, R.id.resAddress));
        assertEquals("042 3723 1111", text(details, R.id.resPhone));
        assertEquals("https://buttkarahi.example", text(details, R.id.resWeb));
        // details.map records each marker added; there is exactly one, carrying the place's name
        // and coordinates.
        MarkerOptions marker = details.map.markers.get(0);
        assertEquals(1, details.map.markers.size());
        assertEquals("Butt Karahi", marker.getTitle());
        assertEquals(31.5656, marker.getPosition().latitude, 1e-9);
        assertEquals(74.3189, marker.getPosition().longitude, 1e-9);

        // Call dials the shown number through a tel URI, and the web button views the website URL.
        details.findViewById(R.id.llCall).performClick();
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.fromParts("tel", "042 3723 1111", null), dial.getData());
        details.findViewById(R.id.llLink).performClick();
        Intent web = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse("https://buttkarahi.example"), web.getData());

        details.findViewById(R.id.imageView2).performClick();
        ImagesSliderActivity slider = next(details, ImagesSliderActivity.class);
        assertEquals(3, slides(slider).getAdapter().getCount());
    }

    @Test
    public void detailsWithoutHoursWebsitePhoneOrRatingSayNA() {
        PlacesActivity places = search("1", "Coocos Den");
        DetailsActivity details = open(places, list(places, 1), 0);
        assertEquals("N/A", text(details, R.id.resTiming));
        assertEquals("N/A", text(details, R.id.resWeb));
        // no app opens "N/A"
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        details.findViewById(R.id.llLink).performClick();
        assertNull(shadowOf(details).getNextStartedActivity());

        places = search("1", "Gulberg ATM");
        details = open(places, list(places, 1), 0);
        assertEquals("Gulberg ATM", text(details, R.id.resTitle));
        assertEquals("N/A", text(details, R.id.resPhone));
        assertEquals("N/A", text(details, R.id.resRating));
    }

    @Test
    public void detailsThatFailCloseTheirDialog() throws Exception {
        PlacesActivity places = search("1", "Butt Karahi");
        RecyclerView list = list(places, 1);
        // Emptying the stub's places data leaves the details answer without a place, so the title
        // stays empty, yet open still returns with its dialog closed.
        server.data.add("places", new JsonArray());
        assertEquals("", text(open(places, list, 0), R.id.resTitle));

        // Binding port 0 picks a free port, and closing the socket leaves nothing listening there,
        // so HTTPS routed through that proxy port is refused and Volley reports NoConnectionError.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        open(places, list, 0);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("NoConnectionError"));
    }
}
