/*
 * Tests the card actions on both list screens against FlickrStandIn and the default Realm. The
 * shared setup points the app at FlickrStandIn, runs background fetches inline, grants the
 * internet permission and starts the Facebook init provider. cardActions then runs the same
 * download, share, tap and long-press checks on a brand card and on a favourites card, since both
 * adapters must act alike on the first BMW photo.
 */
package com.torrovo.carphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.facebook.internal.FacebookInitProvider;

import flickr.FlickrStandIn;

import io.realm.Realm;
import io.realm.RealmResults;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The card actions of the brand lists (RVAdapter) and of the favourites screen (RealmAdapter).
 * The first photo of the BMW pool has this larger address, owner and title.
 */
@RunWith(RobolectricTestRunner.class)
public class CardTest {
    /**
     * PhotoScreensTest also uses this address for its detail check.
     */
    static final String PHOTO = "http://farm66.static.flickr.com/65435/48000007919_0009a3c17b_b.jpg";
    private FlickrStandIn flickr;

    @Before
    public void startFlickr() throws Exception {
        flickr = new FlickrStandIn(0);
        BrandListTest.pointAt(flickr.url());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The host's part: Android grants the manifest's permissions and starts its providers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        Robolectric.setupContentProvider(FacebookInitProvider.class);
    }

    @After
    public void stopFlickr() {
        flickr.stop();
    }

    private static RealmResults<DatabaseModel> stored(String photo) {
        // Matches on the photo field, so every row stored for one address is returned, duplicates
        // included.
        return Realm.getDefaultInstance().where(DatabaseModel.class).equalTo("photo", photo).findAll();
    }

    private static View firstCard(Activity screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        // Idling lets the adapter lay out its cards; position 0 must have a view holder, or
        // reading itemView fails on a null holder.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void favouriteBoxStoresThePhotoAndUncheckingDeletesEveryRowOfIt() {
        CheckBox favourite = firstCard(Robolectric.setupActivity(BmwActivity.class), R.id.recyclerview).findViewById(R.id.favButton);
        favourite.performClick();
        // Checking the box stores exactly one row, which copies the card's photo, owner and title.
        assertEquals(1, stored(PHOTO).size());
        assertEquals("Aiko Tanaka", stored(PHOTO).get(0).getName());
        assertEquals("BMW M3 E46", stored(PHOTO).get(0).getType());

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // A second row with the same photo is added by hand, so unchecking the box must delete
        // both rows, not only the one the box created.
        realm.createObject(DatabaseModel.class).setPhoto(PHOTO);
        realm.commitTransaction();
        favourite.performClick();
        assertTrue(stored(PHOTO).isEmpty());
    }

    @Test
    public void brandCardActions() {
        Activity screen = Robolectric.setupActivity(BmwActivity.class);
        cardActions(screen, firstCard(screen, R.id.recyclerview));
    }

    @Test
    public void favouritesListTheStoredPhotosAndTheirCardsAct() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The favourite is stored in the Realm before the screen opens, with the same fields a
        // checked box would store.
        DatabaseModel favourite = realm.createObject(DatabaseModel.class);
        favourite.setPhoto(PHOTO);
        favourite.setName("Aiko Tanaka");
        favourite.setType("BMW M3 E46");
        realm.commitTransaction();

        Activity screen = Robolectric.setupActivity(FavoritesActivity.class);
        View card = firstCard(screen, R.id.favoritesRecycler);
        assertEquals("Aiko Tanaka", ((TextView) card.findViewById(R.id.textViewName)).getText().toString());
        cardActions(screen, card);

        ((CheckBox) card.findViewById(R.id.favButton)).performClick();
        assertTrue(stored(PHOTO).isEmpty());
    }

    @Test
    public void favouriteRowsTakenOutOfTheListLeaveItAndRealmAgreeing() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (int i = 0; i < 6; i++) {
            // Six rows are stored, each with PHOTO followed by a digit from 0 to 5.
            realm.createObject(DatabaseModel.class).setPhoto(PHOTO + i);
        }
        realm.commitTransaction();
        Activity screen = Robolectric.setupActivity(FavoritesActivity.class);
        ((CheckBox) firstCard(screen, R.id.favoritesRecycler).findViewById(R.id.favButton)).performClick();
        RecyclerView list = screen.findViewById(R.id.favoritesRecycler);
        // Unchecking the first card takes one row out: 6 - 1 = 5. Scrolling to the end lays out
        // the rest, and the list must then report 5.
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, list.getLayoutManager().getItemCount());

        ((RealmAdapter) list.getAdapter()).remove(0);
        assertEquals(4, realm.where(DatabaseModel.class).findAll().size());
        assertTrue(stored(PHOTO + 1).isEmpty());
    }

    /**
     * Download, share, tap and long press on the card of the BMW pool's first photo.
     */
    private static void cardActions(Activity screen, View card) {
        ShadowActivity shadow = shadowOf(screen);
        DownloadManager downloads = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);

        // With storage unmounted, a download tap must queue nothing and only show the toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        card.findViewById(R.id.downloadButton).performClick();
        assertEquals(0, shadowOf(downloads).getRequestCount());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Your External Storage are not available"));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With storage mounted, one request must be queued for the photo address. It is titled
        // with the photo's title and saved under Pictures/CarPhotos, with a file name that starts
        // with the title and a dash.
        card.findViewById(R.id.downloadButton).performClick();
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(0));
        assertEquals(PHOTO, request.getUri().toString());
        assertEquals("BMW M3 E46", request.getTitle());
        assertTrue(request.getDestination().getPath().contains("/Pictures/CarPhotos/BMW M3 E46-"));

        // The share button must start FacebookActivity for a result, with the photo address as the
        // link inside the method arguments.
        card.findViewById(R.id.shareButton).performClick();
        ShadowActivity.IntentForResult share = shadow.getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), share.intent.getComponent().getClassName());
        assertEquals(64207, share.requestCode);
        assertEquals(PHOTO, share.intent.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params").getString("link"));

        // A plain tap must open DetailActivity with the two extras that DetailActivity reads.
        card.performClick();
        Intent detail = shadow.getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(PHOTO, detail.getStringExtra("AircraftPhoto"));
        assertEquals("BMW M3 E46", detail.getStringExtra("AircraftType"));

        card.performLongClick();
        // Idling lets the long press's snackbar appear before its text view is looked up; its text
        // must be the title.
        shadowOf(Looper.getMainLooper()).idle();
        TextView snackbar = screen.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("BMW M3 E46", snackbar.getText().toString());
    }
}
