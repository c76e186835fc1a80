/*
 * Shows the splash layout, then after a fixed delay starts HomeActivity and finishes itself, so
 * the splash appears once and is not left behind the home screen.
 */
package com.obmetra.travel.placestovisit.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.obmetra.travel.placestovisit.R;

/**
 * Launcher screen: shows the app's name for a moment, then opens HomeActivity and closes.
 */
public class SplashActivity extends AppCompatActivity {
    private static final int SPLASH_DELAY = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The handler is bound to the main looper, so the delayed start runs on the UI thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                finish();
            }
        }, SPLASH_DELAY);
    }
}
