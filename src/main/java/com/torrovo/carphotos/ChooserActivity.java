/*
 * Starts the intro screen when MyApplication reports a first launch, and the login screen
 * otherwise.
 */
package com.torrovo.carphotos;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ChooserActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(MyApplication.getInstance().isFirstLaunch()) {
            startActivity(new Intent(this, IntroActivity.class));
        }
        else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }
}
