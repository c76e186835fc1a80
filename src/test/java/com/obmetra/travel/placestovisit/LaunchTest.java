/*
 * Follows the app from its launcher activity: the splash shows its title, and once two seconds of
 * main-looper time have passed it has finished and started HomeActivity. That activity's container
 * holds the home fragment, and its grid loads the three countries of the data in their order.
 */
package com.obmetra.travel.placestovisit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmetra.travel.placestovisit.Activities.HomeActivity;
import com.obmetra.travel.placestovisit.Activities.SplashActivity;
import com.obmetra.travel.placestovisit.Fragments.HomeFragment;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTest {
    @Test
    public void splashOpensTheHomeTab() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        assertEquals("Places to Visit", ((TextView) content.getChildAt(0)).getText().toString());
        // idleFor advances the main looper's clock by two seconds and runs the tasks that fall
        // due, which lets the splash's timed step happen without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        HomeActivity home = next(splash, HomeActivity.class);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof HomeFragment);
        RecyclerView countries = home.findViewById(R.id.countries);
        waitFor(() -> countries.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("Pakistan", "Turkey", "Japan"), rows(countries, R.id.countryName));
    }
}
