/*
 * Reads two string extras from the starting intent: the photo address, which Glide loads into the
 * large image, and the title, which goes into the text view.
 */
package com.torrovo.carphotos;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Shows one photo large, with its title, as the cards send them.
 */
public class DetailActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        // getStringExtra gives null for a missing key; a card tap sends both keys, AircraftPhoto
        // and AircraftType.
        Glide.with(this).load(getIntent().getStringExtra("AircraftPhoto")).into((ImageView) findViewById(R.id.detailImage));
        ((TextView) findViewById(R.id.detailTitle)).setText(getIntent().getStringExtra("AircraftType"));
    }
}
