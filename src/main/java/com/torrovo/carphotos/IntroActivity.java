/*
 * Shows the intro layout and wires its single button to start the home screen, LoginActivity.
 */
package com.torrovo.carphotos;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Shown on the first launch only; its button leads on to the home screen.
 */
public class IntroActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        findViewById(R.id.introButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IntroActivity.this, LoginActivity.class));
                // Finishing removes the intro from the back stack, so pressing Back on the home
                // screen does not return to it.
                finish();
            }
        });
    }
}
