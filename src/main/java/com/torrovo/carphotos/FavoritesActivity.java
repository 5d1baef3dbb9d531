/*
 * Opens the default Realm in onCreate and gives it to a RealmAdapter, along with a query for every
 * DatabaseModel row; that adapter fills the list. onDestroy closes the same instance.
 */
package com.torrovo.carphotos;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import io.realm.Realm;

/**
 * Lists every stored favourite. The Realm stays open while the screen exists, since the adapter
 * reads the live results from it.
 */
public class FavoritesActivity extends AppCompatActivity {
    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);

        realm = Realm.getDefaultInstance();
        RecyclerView recyclerView = findViewById(R.id.favoritesRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RealmAdapter(this, realm, realm.where(DatabaseModel.class).findAll()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the getDefaultInstance call in onCreate, so each screen closes the one
        // instance it opened, after the activity's own teardown.
        realm.close();
    }
}
