/*
 * Robolectric tests that walk the detail screens against the stub services AppTest starts: from
 * the home grid into a country, then into a city, then into an area and its picture slider. The
 * helpers chain screens by reading the intent each screen started and building the next activity
 * from it. They wait for each asynchronously loaded list before tapping a row. The checks cover
 * shown text, shared typefaces, the search intents a city sends, missing extras, and a screen
 * closed before its answer.
 */
package com.obmetra.travel.placestovisit.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obmetra.travel.placestovisit.AppTest;
import com.obmetra.travel.placestovisit.CustomWidgets.CustomFonts;
import com.obmetra.travel.placestovisit.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DetailScreensTest extends AppTest {
    static CountryDetailActivity pakistan() {
        // row binds a fresh holder through the grid's own adapter, so clicking it runs the same
        // listener a tap would; the grid's context is the home activity, which records the started
        // intent.
        RecyclerView countries = home().findViewById(R.id.countries);
        row(countries, 0).performClick();
        return next((Activity) countries.getContext(), CountryDetailActivity.class);
    }

    static CityDetailActivity lahore() {
        RecyclerView cities = pakistan().findViewById(R.id.cities);
        // The cities arrive asynchronously, and clicking before all three are in would bind a
        // position the adapter does not hold yet.
        waitFor(() -> cities.getAdapter().getItemCount() == 3);
        row(cities, 0).performClick();
        return next((Activity) cities.getContext(), CityDetailActivity.class);
    }

    @Test
    public void countryShowsItsCitiesInTheClanFonts() {
        CountryDetailActivity country = pakistan();
        assertEquals("Pakistan", text(country, R.id.countryName));
        assertEquals("Islamabad", text(country, R.id.capital));
        assertEquals("Muhammad Ali Jinnah", text(country, R.id.foundedBy));
        assertEquals("YEAR 1947", text(country, R.id.year));
        RecyclerView cities = country.findViewById(R.id.cities);
        waitFor(() -> cities.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("Lahore", "Karachi", "Islamabad"), rows(cities, R.id.cityName));

        // assertSame below compares Typeface instances, so the screen must apply these shared
        // fields; assertNotSame first makes sure the two fonts can be told apart.
        assertNotNull(CustomFonts.clan_meidum);
        assertNotNull(CustomFonts.clan_book);
        assertNotSame(CustomFonts.clan_meidum, CustomFonts.clan_book);
        assertSame(CustomFonts.clan_meidum, ((TextView) country.findViewById(R.id.countryName)).getTypeface());
        assertSame(CustomFonts.clan_book, ((TextView) country.findViewById(R.id.capital)).getTypeface());
    }

    @Test
    public void detailScreensWithoutExtrasSayInfoIsMissing() {
        for (Class<? extends Activity> screen : Arrays.asList(CountryDetailActivity.class, CityDetailActivity.class, PlaceDetailActivity.class)) {
            // Cleared for each screen, so the toast read below belongs to this screen and not to
            // the previous one.
            ShadowToast.reset();
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            assertEquals("Some info missing", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void cityShowsItsAreasAndSearchesPlaces() {
        CityDetailActivity city = lahore();
        assertEquals("Lahore", text(city, R.id.cityName));
        assertEquals("The cultural heart of Punjab.", text(city, R.id.description));
        RecyclerView areas = city.findViewById(R.id.places);
        waitFor(() -> areas.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("Badshahi Mosque", "Lahore Fort", "Shalimar Gardens"), rows(areas, R.id.placeName));

        int[] buttons = {R.id.clPlaces, R.id.clHotel, R.id.clRestaurants, R.id.clATM};
        String[] queries = {"places to visit in Lahore", "Hotels in Lahore", "Restaurants in Lahore", "atm in Lahore"};
        for (int i = 0; i < buttons.length; i++) {
            city.findViewById(buttons[i]).performClick();
            // Reading the next started intent consumes it, so each pass sees only the intent from
            // its own click; buttons and queries pair up by index.
            Intent places = shadowOf(city).getNextStartedActivity();
            assertEquals(PlacesActivity.class.getName(), places.getComponent().getClassName());
            assertEquals(queries[i], places.getStringExtra("Query"));
            assertEquals("1", places.getStringExtra("Type"));
        }
    }

    @Test
    public void areaClosedBeforeItsAnswerStaysClosed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceDetailActivity.class).putExtra("AId", "11");
        // Destroyed right after create, before the area's answer can arrive. answersArrive then
        // lets that answer land, and the test passes only if delivering it to the closed screen
        // throws nothing.
        Robolectric.buildActivity(PlaceDetailActivity.class, intent).create().destroy();
        answersArrive();
    }

    @Test
    public void areaShowsItsPicturesAndOpensTheSliderAtOne() {
        RecyclerView areas = lahore().findViewById(R.id.places);
        waitFor(() -> areas.getAdapter().getItemCount() == 3);
        row(areas, 0).performClick();
        PlaceDetailActivity area = next((Activity) areas.getContext(), PlaceDetailActivity.class);
        // This extra carries %20 for spaces, while the slider's image list checked at the end
        // carries literal spaces.
        assertEquals("http://content.travelguide.example/Images/Areas/Badshahi%20Mosque%20tile.jpg",
                area.getIntent().getStringExtra("P_Image"));
        assertEquals("Badshahi Mosque", text(area, R.id.placeName));
        assertEquals("Free for all visitors", text(area, R.id.info));
        RecyclerView pictures = area.findViewById(R.id.pictures);
        waitFor(() -> pictures.getAdapter() != null);
        // The latest dialog is the progress dialog: it must have been shown, and already dismissed
        // by the time the pictures adapter is set.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(ShadowDialog.getShownDialogs().contains(progress));
        assertFalse(progress.isShowing());
        assertEquals("Mughal mosque of red sandstone. One of the best known sights of the city.", text(area, R.id.description));
        assertEquals("Locals/ $0", text(area, R.id.local));
        assertEquals(3, pictures.getAdapter().getItemCount());

        // shown uses the holder the list laid out, so the tap goes through the real click wiring,
        // and the slider opens on page 1, the second picture.
        shown(pictures, 1).performClick();
        ImagesSliderActivity slider = next(area, ImagesSliderActivity.class);
        ViewPager pages = slides(slider);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
        assertEquals("http://media.travelsite.example/Images/Areas/Badshahi Mosque 2.jpg",
                slider.getIntent().getStringArrayListExtra("image").get(1));
    }
}
