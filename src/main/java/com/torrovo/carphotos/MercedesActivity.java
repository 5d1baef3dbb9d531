/*
 * Shows a scrolling list of photos from one Flickr group pool, fetched ten at a time as JSON over
 * HTTP. onCreate starts the first fetch and adds a scroll listener that starts another when more
 * rows are needed. Each fetch is a loadNextDataDynamically task: it downloads on a background
 * thread, then on the main thread appends rows to the list it shares with RVAdapter, advances
 * currentPage and refreshes the view. onPause saves currentPage so the next start can reload up to
 * the same point.
 */
package com.torrovo.carphotos;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MercedesActivity extends AppCompatActivity {
    private static final String FLICKER_APIKEY = "YOUR_FLICKR_API_KEY";
    private static final String GROUP_ID = "654452@N21";
    /**
     * Sent as the per_page query value, so each fetch adds at most ten rows.
     */
    private static final String PER_PAGE = "10";
    /**
     * Next page to request, starting at 1; it only grows after a page has been parsed, so a failed
     * fetch asks for the same page again.
     */
    private int currentPage = 1;
    /**
     * While currentPage is below this stored value, each finished fetch chains the next one.
     */
    private int savedPage;
    private RVAdapter rvAdapter;
    private ArrayList<DataModel> dataModel;
    private boolean startUpLoadRequest = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bmw);
        Toolbar toolbar = findViewById(R.id.subtoolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setLogo(R.mipmap.ic_launcher);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Reads the page saved in onPause. The list starts empty, so the pages before it are
        // fetched again in turn from page 1, and scrolling then goes on after them.
        savedPage = MyApplication.getInstance().getSharedPreferences().getInt("MercedesSavedOffset", currentPage);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // This same list object goes to RVAdapter below, so rows the tasks add show up once
        // notifyDataSetChanged runs.
        dataModel = new ArrayList<>();
        if (!startUpLoadRequest) {
            // The task's onPostExecute runs on the main thread after onCreate returns, so
            // rvAdapter is already set when it is used.
            new loadNextDataDynamically().execute();
            startUpLoadRequest = true;
        }
        rvAdapter = new RVAdapter(this, dataModel);
        recyclerView.setAdapter(rvAdapter);
        EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener((LinearLayoutManager) recyclerView.getLayoutManager()) {
            // The page argument is ignored; each request uses currentPage.
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                /*Update Information whenever User Scrolls*/
                new loadNextDataDynamically().execute();

            }
        };
        // Adds the scroll listener to RecyclerView
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        SharedPreferences.Editor editor = MyApplication.getInstance().getSharedPreferences().edit();
        // Stores the next page to fetch, one past the last page loaded: after pages 1 to 3 it is
        // 4.
        editor.putInt("MercedesSavedOffset", currentPage);
        editor.apply();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    private class loadNextDataDynamically extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {

            // Stays null if an exception is thrown; a non-200 reply leaves an empty string
            // instead, which fails JSON parsing in onPostExecute and is dropped there.
            String result = null;
            StringBuilder buffer = new StringBuilder();
            String baseURL = MyApplication.getInstance().getSharedPreferences().getString("FlickrApiUrl", "https://api.flickr.com/services/rest/") + "?method=flickr.groups.pools.getPhotos&api_key=";
            // nojsoncallback=1 makes Flickr return bare JSON rather than JSON wrapped in a
            // function call, so JSONObject can read it directly.
            String constructedURL = baseURL + FLICKER_APIKEY + "&group_id=" + GROUP_ID + "&per_page=" + PER_PAGE + "&page=" + currentPage + "&format=json&nojsoncallback=1";
            try {
                URL mUrl = new URL(constructedURL);
                HttpURLConnection Connection = (HttpURLConnection) mUrl.openConnection();
                // Waits up to 10 s to connect and 15 s on a read before throwing, which leaves
                // result null.
                Connection.setConnectTimeout(10000);
                Connection.setReadTimeout(15000);
                Connection.connect();
                if (Connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = Connection.getInputStream();
                    BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                    String line;
                    while ((line = br.readLine()) != null) {
                        buffer.append(line);
                    }
                    br.close();
                }
                Connection.disconnect();
                result = buffer.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Expects {photos:{photo:[...]}}; a missing key throws JSONException, and the
                    // page is then not advanced.
                    JSONArray jsonArray = jsonObject.getJSONObject("photos").getJSONArray("photo");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject photodata = jsonArray.getJSONObject(i);
                        String id = photodata.getString("id");
                        String ownername = photodata.getString("ownername");
                        String secret = photodata.getString("secret");
                        String server = photodata.getString("server");
                        String title = photodata.getString("title");
                        String farm = photodata.getString("farm");
                        String ConstructPhotoURL = "http://farm" + farm + ".static.flickr.com/" + server + "/" + id + "_" + secret + "_z.jpg";
                        dataModel.add(new DataModel(ownername, title, ConstructPhotoURL));
                    }
                    currentPage++;
                    // Replays saved pages: with savedPage 4, loading page 1 leaves currentPage at
                    // 2, which chains page 2 and then page 3; at 4 the chain stops and scrolling
                    // takes over.
                    if (currentPage < savedPage) {
                        new loadNextDataDynamically().execute();
                    }
                    rvAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
