/*
 * Robolectric tests of the four tabs that HomeActivity switches between, run against the JSON the
 * test server answers from. tab swaps the fragment in the container and settles the main looper,
 * countries waits for the loaded country list, and filters checks a tab's search box against that
 * list. Some tests edit server.data first, so the screens show what the app fetches at that
 * moment.
 */
package com.obmetra.travel.placestovisit.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obmetra.travel.placestovisit.Activities.CityDetailActivity;
import com.obmetra.travel.placestovisit.Activities.CountryDetailActivity;
import com.obmetra.travel.placestovisit.Activities.HomeActivity;
import com.obmetra.travel.placestovisit.Activities.SplashActivity;
import com.obmetra.travel.placestovisit.AppTest;
import com.obmetra.travel.placestovisit.AutoLogin;
import com.obmetra.travel.placestovisit.R;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TabsTest extends AppTest {
    /**
     * Idling the main looper lets the change that replaceFragment starts finish before the
     * container is read; otherwise findFragmentById may still give the previous tab.
     */
    static Fragment tab(HomeActivity home, String name) {
        home.replaceFragment(name, null);
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    static RecyclerView countries(Fragment tab) {
        RecyclerView countries = tab.getView().findViewById(R.id.countries);
        // Three rows is the whole country list of the data, so callers get a list that has loaded
        // and is not filtered.
        waitFor(() -> countries.getAdapter().getItemCount() == 3);
        return countries;
    }

    /** Filters the grid by name, case-insensitive; an empty query brings all back. */
    static void filters(Fragment tab, int searchId, RecyclerView countries) {
        SearchView search = tab.getView().findViewById(searchId);
        // The count is taken before filtering, so the empty query must restore exactly the earlier
        // rows: two after the home test's refresh, three on the search tab.
        int all = countries.getAdapter().getItemCount();
        // Upper-case TUR matching only Turkey shows that case is ignored; submit is false, so the
        // filtering runs on the text change alone.
        search.setQuery("TUR", false);
        assertEquals(Collections.singletonList("Turkey"), rows(countries, R.id.countryName));
        search.setQuery("", false);
        assertEquals(all, countries.getAdapter().getItemCount());
    }

    @Test
    public void homeGridRefreshesFiltersAndLoadsMore() throws Exception {
        HomeActivity home = home();
        Fragment tab = tab(home, "Home");
        TextView line = tab.getView().findViewById(R.id.chooseCountryMessage);
        ForegroundColorSpan[] colours = ((Spanned) line.getText()).getSpans(0, line.length(), ForegroundColorSpan.class);
        assertEquals(2, colours.length);

        // the country's flag: its path without the first character, joined to the media host
        RecyclerView countries = countries(tab);
        row(countries, 0).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(CountryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("http://media.worldtrip.example/Images/Flags/Pakistan.png", detail.getStringExtra("IconUrl"));

        SwipeRefreshLayout refresh = tab.getView().findViewById(R.id.rl);
        // SwipeRefreshLayout keeps its listener in the private field mListener with no getter, so
        // reflection fetches it and onRefresh is called the way a pull gesture would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Dropping the first country before refreshing proves that the refresh fetches again:
        // three rows shrink to Turkey and Japan.
        server.data.getAsJsonArray("countries").remove(0);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitFor(() -> countries.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Turkey", "Japan"), rows(countries, R.id.countryName));
        filters(tab, R.id.etSearch, countries);

        tab.getView().findViewById(R.id.loadMoreLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof SearchFragment);
    }

    @Test
    public void homeShowsTheApiErrors() throws Exception {
        // A country without its Year field makes the home screen toast ops error.
        server.data.getAsJsonArray("countries").get(1).getAsJsonObject().remove("Year");
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitForToast("ops error");

        // Port 0 gives a free port, and closing the socket at the end of the block leaves nothing
        // listening there, so the app's http requests, sent through that proxy port, fail to
        // connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitForToast("Error Please try again");

        // closed before the error arrives
        ShadowToast.reset();
        Robolectric.buildActivity(HomeActivity.class).create().start().stop().destroy();
        answersArrive();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchTabListsEachCountryOnce() {
        HomeActivity home = home();
        Fragment search = tab(home, "Search");
        assertEquals("Ad", ((TextView) search.getView().findViewById(R.id.adView)).getText().toString());
        countries(search);
        // Leaving for Trending and returning builds the search tab again; after its dialog closes,
        // countries demands exactly three rows and the names below must appear once each, so a
        // second load adds nothing.
        tab(home, "Trending");
        search = tab(home, "Search");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        RecyclerView countries = countries(search);
        filters(search, R.id.search, countries);
        assertEquals(Arrays.asList("Pakistan", "Turkey", "Japan"), rows(countries, R.id.countryName));
    }

    @Test
    public void trendingTabOpensTheAreasCity() {
        HomeActivity home = home();
        RecyclerView trending = tab(home, "Trending").getView().findViewById(R.id.trendingPlaces);
        waitFor(() -> trending.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("Badshahi Mosque", "Hagia Sophia", "Fushimi Inari"), rows(trending, R.id.trendingPlaceName));
        // The second row is Hagia Sophia; its C_id and an icon URL made of the media host and its
        // name, with spaces left unescaped, go to the city detail.
        row(trending, 1).findViewById(R.id.background).performClick();
        Intent city = shadowOf(home).getNextStartedActivity();
        assertEquals(CityDetailActivity.class.getName(), city.getComponent().getClassName());
        assertEquals("Hagia Sophia", city.getStringExtra("Name"));
        assertEquals("41", city.getStringExtra("C_id"));
        assertEquals("http://media.worldtrip.example/Images/Trending/Hagia Sophia.jpg", city.getStringExtra("Icon"));
    }

    @Test
    public void moreTabShowsTheLoginAndLogsOut() {
        HomeActivity home = home();
        // The login is stored before the More tab is built, which then shows it.
        AutoLogin.setUserName(home, "Ayesha Khan");
        AutoLogin.setEmailId(home, "ayesha@example.com");
        Fragment more = tab(home, "More");
        assertEquals("Ayesha Khan", ((TextView) more.getView().findViewById(R.id.userName)).getText().toString());
        assertEquals("ayesha@example.com", ((TextView) more.getView().findViewById(R.id.userEmail)).getText().toString());
        more.getView().findViewById(R.id.logoutLayout).performClick();
        assertEquals("", AutoLogin.getUserName(home));
        assertEquals("", AutoLogin.getEmailId(home));
        assertEquals(SplashActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
