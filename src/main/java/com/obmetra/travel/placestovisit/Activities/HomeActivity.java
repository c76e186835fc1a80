/*
 * Hosts four tab fragments in one container and switches them from the bottom navigation bar,
 * keeping the back stack keyed by tab name. replaceFragment first pops back to an existing entry
 * with that name and creates a fragment only when neither an entry nor a tagged fragment exists.
 * Back pops entries until one is left, then needs a second press within 5 seconds to close. On
 * start it asks for location and internet permissions and closes the activity if the internet
 * request is denied.
 */
package com.obmetra.travel.placestovisit.Activities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.MobileAds;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obmetra.travel.placestovisit.Fragments.HomeFragment;
import com.obmetra.travel.placestovisit.Fragments.MoreFragment;
import com.obmetra.travel.placestovisit.Fragments.SearchFragment;
import com.obmetra.travel.placestovisit.Fragments.TrendingFragment;
import com.obmetra.travel.placestovisit.R;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener, BottomNavigationView.OnNavigationItemSelectedListener {
    /**
     * Lets onRequestPermissionsResult pick out the internet request; the location requests use
     * codes 1 and 2, which that method ignores.
     */
    private static final int PERMISSIONS_REQUEST_INTERNET = 10;
    /**
     * Time of the last back press that showed the exit toast, in milliseconds; it starts at 0, so
     * the first press always shows the toast.
     */
    private long lastPress;
    private Context context;
    private Fragment currentFragment;
    private FragmentManager fragmentManager;
    private Toast backpressToast;

    private ImageView bgImage;
    DrawerLayout drawerLayout;
    private BottomNavigationView bottomNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        context = HomeActivity.this;
        MobileAds.initialize(this, getResources().getString(R.string.ad_app_id));
        // The two location permissions are asked for separately, with request codes 1 and 2.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
        drawerLayout=findViewById(R.id.drawer);
        init();
        setClickListeners();
        // On first launch the back stack is empty, so this creates HomeFragment and adds the
        // "Home" entry, leaving a stack of one.
        replaceFragment("Home", null);
    }

    private void init() {
        bgImage = findViewById(R.id.bgImage);
        bottomNavigationView = findViewById(R.id.bottomNavigationView);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        askInternetPermission();
    }

    private void setClickListeners() {

    }

    /**
     * GONE also removes the image from layout, while VISIBLE brings it back.
     */
    public void setBackGroundVisibility(boolean isVisible) {
        if (isVisible) {
            bgImage.setVisibility(View.VISIBLE);
        } else {
            bgImage.setVisibility(View.GONE);
        }
    }

    public void replaceFragment(String fragmentName, Bundle bundle) {

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Pops every entry above the newest one named fragmentName and leaves that one on top.
        // With Home, Search, Trending on the stack, choosing Search pops Trending and returns
        // true.
        boolean fragmentPopped = fragmentManager.popBackStackImmediate(fragmentName, 0);
        currentFragment = fragmentManager.findFragmentByTag(fragmentName);
        // A new fragment is made only when nothing was popped and no fragment has this tag; a name
        // outside the four cases leaves currentFragment null and nothing is committed.
        if (!fragmentPopped && currentFragment == null) {
            switch (fragmentName) {
                case "Home":
                    currentFragment = new HomeFragment();
                    currentFragment.setArguments(bundle);
                    break;
                case "Search":
                    currentFragment = new SearchFragment();
                    currentFragment.setArguments(bundle);
                    break;
                case "Trending":
                    currentFragment = new TrendingFragment();
                    currentFragment.setArguments(bundle);
                    break;
                case "More":
                    currentFragment = new MoreFragment();
                    currentFragment.setArguments(bundle);
                    break;
            }
            // The entry is named after the tab so a later popBackStackImmediate call can return to
            // it.
            transaction.addToBackStack(fragmentName);
        }
        // After a pop, the fragment found by tag is put into the container again without adding
        // another back-stack entry.
        if (currentFragment != null) {
            // The first pair animates forward moves and the second pair animates pops.
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
            transaction.replace(R.id.fragmentContainer, currentFragment, fragmentName);
            transaction.commit();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.navigation_home:
                replaceFragment("Home", null);
                break;
            case R.id.navigation_search:
                replaceFragment("Search", null);
                break;
            case R.id.navigation_trending:
                replaceFragment("Trending", null);
                break;
            case R.id.navigation_more:
                replaceFragment("More", null);
                break;
        }
        // Returning true marks the tapped item as selected, even for an id outside the four cases.
        return true;
    }

    public void popBackStack() {
        if (fragmentManager != null) {
            fragmentManager.popBackStack();
        }
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onBackPressed() {
        // fragmentManager is set by the first replaceFragment call in onCreate; until then back
        // does nothing.
        if (fragmentManager != null) {
            // With one entry or fewer, popping would undo the first fragment's transaction, so the
            // double-press exit is used instead.
            if (fragmentManager.getBackStackEntryCount() <= 1) {
                long currentTime = System.currentTimeMillis();
                long difference = currentTime - lastPress;
                // First press: the time since 0 is far over 5000 ms, so the toast shows and
                // lastPress is set. A second press 3000 ms later finishes; one 6000 ms later shows
                // the toast again and resets the timer.
                if (difference > 5000) {
                    backpressToast = Toast.makeText(getBaseContext(), "Press back again to exit", Toast.LENGTH_LONG);
                    backpressToast.show();
                    lastPress = currentTime;
                } else {
                    if (backpressToast != null) {
                        // Hides the hint toast so it does not stay on screen after the activity
                        // closes.
                        backpressToast.cancel();
                    }
                   finish();
                }
            } else {
                popBackStack();
            }
        }
    }

    private void askInternetPermission() {
        // Runtime permission checks exist only from API 23 (M); earlier versions grant permissions
        // at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.INTERNET)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.INTERNET},
                        PERMISSIONS_REQUEST_INTERNET);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_INTERNET: {
                // Only one permission was asked for under this code, so its result is at index 0;
                // a denial closes the activity.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(HomeActivity.this, "Thanks", Toast.LENGTH_SHORT).show();
                } else {
                    finish();
                }
                break;
            }
        }
    }
}
