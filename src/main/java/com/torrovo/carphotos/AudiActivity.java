/*
 * Shows an endless scrolling list of photos from one photo group, which it fetches from the Flickr
 * REST API ten per request. onCreate starts the first fetch and attaches a scroll listener whose
 * onLoadMore starts another. Each fetch runs loadNextDataDynamically, which downloads JSON off the
 * main thread and then, on the main thread, appends DataModel entries to the list the adapter
 * shows. currentPage is the shared cursor: each successful parse advances it, onPause stores it,
 * and the next onCreate fetches again the pages before the stored one.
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

public class AudiActivity extends AppCompatActivity {

    private static final String FLICKER_APIKEY = "YOUR_FLICKR_API_KEY";
    private static final String GROUP_ID = "1230768@N25";
    private static final String PER_PAGE = "10";
    /**
     * Next page to request. It starts at 1 and advances only after a page parses, so a failed
     * fetch leaves the next load asking for the same page.
     */
    private int currentPage = 1;
    /** Next page to fetch at the last pause; the pages before it are fetched again on create. */
    private int savedPage;
    /**
     * Backing list shared with rvAdapter; fetches append to it and then notify the adapter.
     */
    private ArrayList<DataModel> dataModel;
    private RVAdapter rvAdapter;
    private boolean startUpLoadRequest=false;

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

        MyApplication.getInstance().showIntersititialAd(this);

        // Reads the page saved in onPause. The list starts empty, so the pages before it are
        // fetched again in turn from page 1, and scrolling then goes on after them.
        savedPage= MyApplication.getInstance().getSharedPreferences().getInt("AUDISavedOffset", currentPage);

        final RecyclerView recyclerView = findViewById(R.id.recyclerview);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        dataModel=new ArrayList<>();

        if(!startUpLoadRequest) {
            // This fetch's onPostExecute runs on the main thread after onCreate returns, so
            // rvAdapter, assigned below, is set by the time it is used.
            new loadNextDataDynamically().execute();
            startUpLoadRequest=true;
        }
        rvAdapter=new RVAdapter(AudiActivity.this,dataModel);
        recyclerView.setAdapter(rvAdapter);

        EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener((LinearLayoutManager) mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // page and totalItemsCount are ignored; the request always uses currentPage.
                new loadNextDataDynamically().execute();
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        SharedPreferences.Editor editor = MyApplication.getInstance().getSharedPreferences().edit();
        // Saves the next page to fetch, not the last one shown: after pages 1 and 2 have loaded,
        // currentPage is 3 and 3 is stored.
        editor.putInt("AUDISavedOffset", currentPage);
        editor.apply();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnVal = true;
        // Home, the up arrow enabled in onCreate, acts like Back and the event counts as handled;
        // other items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                returnVal = super.onOptionsItemSelected(item);
                break;
        }
        return returnVal;
    }

    /**
     * Fetches the page at currentPage in doInBackground and parses it in onPostExecute; an
     * AsyncTask can execute only once, so each fetch creates a new instance.
     */
    private class loadNextDataDynamically extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {

            String result = null;
            StringBuilder buffer = new StringBuilder();

            // The endpoint can be overridden through the FlickrApiUrl preference; the query string
            // is appended to whatever value is stored.
            String baseURL = MyApplication.getInstance().getSharedPreferences().getString("FlickrApiUrl", "https://api.flickr.com/services/rest/") + "?method=flickr.groups.pools.getPhotos&api_key=";
            String constructedURL = baseURL + FLICKER_APIKEY
                    + "&group_id=" + GROUP_ID + "&per_page=" + PER_PAGE + "&page="
                    + currentPage + "&format=json&nojsoncallback=1";

            try {
                URL mUrl = new URL(constructedURL);
                HttpURLConnection Connection = (HttpURLConnection) mUrl.openConnection();
                // Waits up to 10 s to connect and 15 s for reads; a timeout throws, is caught
                // below and leaves result null.
                Connection.setConnectTimeout(10000);
                Connection.setReadTimeout(15000);
                Connection.connect();

                // On any status other than 200 the body is not read and result becomes an empty
                // string, which onPostExecute fails to parse, so nothing is added.
                if (Connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = Connection.getInputStream();
                    BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                    String str;
                    // readLine drops line breaks, which the JSON parse does not need.
                    while ((str = br.readLine()) != null) {
                        buffer.append(str);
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
            // null means the request threw, so the list and currentPage stay unchanged.
            if (result != null) {
                try {
                    JSONObject object = new JSONObject(result);
                    JSONObject phototoObject = object.getJSONObject("photos");
                    JSONArray photoArray = phototoObject.getJSONArray("photo");

                    for (int i = 0; i < photoArray.length(); i++) {
                        JSONObject photodata = photoArray.getJSONObject(i);
                        // getString throws if a field is absent; photos already added from this
                        // page stay in the list, but currentPage is not advanced and the adapter
                        // is not notified.
                        String id = photodata.getString("id");
                        String ownername = photodata.getString("ownername");
                        String secret = photodata.getString("secret");
                        String server = photodata.getString("server");
                        String title = photodata.getString("title");
                        String farm = photodata.getString("farm");
                        //construct URL for photo
                        String ConstructPhotoURL = "http://farm" + farm + ".static.flickr.com/" + server
                                + "/" + id + "_" + secret + "_z.jpg";

                        dataModel.add(new DataModel(ownername,title,ConstructPhotoURL));
                    }
                    currentPage++; //incrementing the current page number for scroll listener
                    // Chains fetches to rebuild the pages before savedPage: with 4 saved, pages 1,
                    // 2 and 3 load in turn and the chain stops when currentPage reaches 4; with
                    // the default of 1 no fetch is chained.
                    if (currentPage < savedPage) {
                        new loadNextDataDynamically().execute();
                    }
                    // Runs once per page; the chained fetch started above completes later and
                    // notifies again.
                    rvAdapter.notifyDataSetChanged();


                } catch (JSONException error) {
                    error.printStackTrace();
                }
            }
        }
    }
}
