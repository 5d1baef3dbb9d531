/*
 * Sets up the home layout, then uses the opens helper to bind each of five buttons to the screen
 * it starts. The home screen stays open underneath each screen it starts.
 */
package com.torrovo.carphotos;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The home screen: one button for each screen of the app.
 */
public class LoginActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        opens(R.id.bmwButton, BmwActivity.class);
        opens(R.id.audiButton, AudiActivity.class);
        opens(R.id.mercedesButton, MercedesActivity.class);
        opens(R.id.walpapersButton, WalpapersActivity.class);
        opens(R.id.favoritesButton, FavoritesActivity.class);
    }

    /**
     * screen is final so that the anonymous listener can capture it. Each call makes its own
     * listener, and every click starts a new instance of that screen.
     */
    private void opens(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, screen));
            }
        });
    }
}
