/*
 * Goes from the splash to HomeActivity the same way LaunchTest does, then waits for the grid's
 * rows and their images so that the saved picture is complete.
 */
package com.obmetra.travel.placestovisit;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmetra.travel.placestovisit.Activities.HomeActivity;
import com.obmetra.travel.placestovisit.Activities.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README), not a test: the app from its launcher activity, under Robolectric,
 * against the stand-in servers. Prints the countries of the home grid and writes the screen to
 * target/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        HomeActivity home = next(splash, HomeActivity.class);
        RecyclerView countries = home.findViewById(R.id.countries);
        waitFor(() -> countries.getAdapter().getItemCount() > 0);
        shown(countries, 0);
        // getChildCount counts only the rows laid out on screen, not every adapter item, so this
        // waits just for the visible images, which arrive after the rows; drawing earlier would
        // leave empty image views in the picture.
        waitFor(() -> {
            for (int i = 0; i < countries.getChildCount(); i++) {
                if (((ImageView) countries.getChildAt(i).findViewById(R.id.single_country_image)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        for (String name : rows(countries, R.id.countryName)) {
            System.out.println(name);
        }
        View screen = home.getWindow().getDecorView();
        // The decor view must already be laid out, because createBitmap throws for a width or
        // height of zero.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and FileOutputStream fails if the target
        // folder does not exist.
        File file = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}
