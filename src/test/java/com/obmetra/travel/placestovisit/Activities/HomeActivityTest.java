/*
 * Robolectric tests of HomeActivity's bottom tabs, its fragment back stack, the double back press
 * needed to exit, and the background image that some tabs hide. Each tab switch idles the main
 * looper so the fragment transaction has run before the container is checked.
 */
package com.obmetra.travel.placestovisit.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obmetra.travel.placestovisit.AppTest;
import com.obmetra.travel.placestovisit.Fragments.HomeFragment;
import com.obmetra.travel.placestovisit.Fragments.MoreFragment;
import com.obmetra.travel.placestovisit.Fragments.SearchFragment;
import com.obmetra.travel.placestovisit.Fragments.TrendingFragment;
import com.obmetra.travel.placestovisit.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HomeActivityTest extends AppTest {
    /**
     * Selecting the item drives the same listener as a tap; the idle lets the posted transaction
     * commit before findFragmentById reads the container.
     */
    static Fragment tab(HomeActivity home, int item) {
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigationView)).setSelectedItemId(item);
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    @Test
    public void tabsAndBackPresses() throws InterruptedException {
        HomeActivity home = home();
        FragmentManager fragments = home.getSupportFragmentManager();
        assertTrue(tab(home, R.id.navigation_search) instanceof SearchFragment);
        assertTrue(tab(home, R.id.navigation_trending) instanceof TrendingFragment);
        assertTrue(tab(home, R.id.navigation_more) instanceof MoreFragment);
        // Three tab switches give four entries, so the home fragment itself sits on the back stack
        // as the first entry.
        assertEquals(4, fragments.getBackStackEntryCount());
        // Each press pops one entry, from 4 to 3 to 2 to 1; at one entry a press stops popping and
        // warns instead, as the lines below show.
        for (int left = 3; left >= 1; left--) {
            home.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(left, fragments.getBackStackEntryCount());
        }
        assertTrue(fragments.findFragmentById(R.id.fragmentContainer) instanceof HomeFragment);

        home.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // past 5000 ms (the activity reads the wall clock) the next press only warns again
        Thread.sleep(5100);
        ShadowToast.reset();
        home.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // A second press within 5000 ms of the warning finishes the activity.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void replaceFragmentPopsAnExistingTabAndCommitsNothingForAnUnknownName() {
        HomeActivity home = home();
        FragmentManager fragments = home.getSupportFragmentManager();
        Fragment search = tab(home, R.id.navigation_search);
        tab(home, R.id.navigation_trending);
        // Search is already on the stack (home, search, trending), so naming it pops back to that
        // entry: 3 entries drop to 2, and the same Search instance is shown again.
        home.replaceFragment("Search", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, fragments.getBackStackEntryCount());
        assertSame(search, fragments.findFragmentById(R.id.fragmentContainer));

        // An unknown name commits nothing, so the count and the fragment stay as they were.
        home.replaceFragment("Nope", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, fragments.getBackStackEntryCount());
        assertSame(search, fragments.findFragmentById(R.id.fragmentContainer));
    }

    @Test
    public void homeShowsTheBackgroundAgainAfterMore() {
        HomeActivity home = home();
        View background = home.findViewById(R.id.bgImage);
        // More hides the background and Home shows it again, so each tab sets the visibility
        // itself.
        tab(home, R.id.navigation_more);
        assertEquals(View.GONE, background.getVisibility());
        tab(home, R.id.navigation_home);
        assertEquals(View.VISIBLE, background.getVisibility());
    }
}
