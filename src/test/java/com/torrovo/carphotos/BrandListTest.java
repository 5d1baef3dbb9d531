/*
 * Each test builds BmwActivity against a FlickrStandIn whose address is stored in the FlickrApiUrl
 * preference. It then idles the main looper so fetched pages reach the list before any assertion.
 * The helpers are shared: CardTest also calls pointAt. list idles and then returns the recycler,
 * and text scrolls a position into view before reading one text view of that card.
 */
package com.torrovo.carphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.TextView;

import flickr.FlickrStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

/**
 * The three brand screens share one code; these tests run it through BmwActivity against the
 * Flickr stand-in on loopback. The stand-in's BMW pool holds 13 photos, 10 to a page.
 */
@RunWith(RobolectricTestRunner.class)
public class BrandListTest {
    private FlickrStandIn flickr;

    @Before
    public void startFlickr() throws Exception {
        flickr = new FlickrStandIn(0);
        // The preference is written before any screen is built, so the first fetch already goes to
        // this address.
        pointAt(flickr.url());
        // Each fetch runs its background part at once; its result is handed on when the test idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopFlickr() {
        flickr.stop();
    }

    static void pointAt(String url) {
        // commit writes synchronously, so the address is stored before the next activity reads it.
        MyApplication.getInstance().getSharedPreferences().edit().putString("FlickrApiUrl", url).commit();
    }

    static RecyclerView list(ActivityController<?> screen) {
        // Idling runs the queued main-thread work, including the delivery of fetch results, before
        // the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get().findViewById(R.id.recyclerview);
    }

    static String text(RecyclerView list, int position, int id) {
        // Only positions that have been laid out have view holders, so the list scrolls there and
        // idles; otherwise findViewHolderForAdapterPosition would give null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void firstPageShowsEachPhotosOwnerAndTitle() {
        RecyclerView list = list(Robolectric.buildActivity(BmwActivity.class).setup());
        // The start loads one page of 10 cards; positions 0 and 9 are its first and last cards.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Aiko Tanaka", text(list, 0, R.id.textViewName));
        assertEquals("BMW M3 E46", text(list, 0, R.id.textViewType));
        assertEquals("BMW M4 GTS", text(list, 9, R.id.textViewType));
    }

    @Test
    public void scrollingToTheEndFetchesAndAppendsTheNextPage() {
        ActivityController<BmwActivity> screen = Robolectric.buildActivity(BmwActivity.class).setup();
        RecyclerView list = list(screen);
        // Scrolling far past the end brings the last visible position within 5 of the 10 items, so
        // page 2 is requested and adds the remaining 3: 10 + 3 = 13.
        list.scrollBy(0, 100000);
        list = list(screen);
        assertEquals(13, list.getAdapter().getItemCount());
        // Position 10 is the first card of the second page.
        assertEquals("BMW Isetta 300", text(list, 10, R.id.textViewType));
    }

    @Test
    public void reopenedScreenFetchesAgainThePagesBeforeTheOneKeptAtThePause() {
        ActivityController<BmwActivity> screen = Robolectric.buildActivity(BmwActivity.class).setup();
        list(screen).scrollBy(0, 100000);
        list(screen);
        // The first screen has loaded both pages before it is torn down through pause, stop and
        // destroy.
        screen.pause().stop().destroy();

        RecyclerView list = list(Robolectric.buildActivity(BmwActivity.class).setup());
        // The new screen starts with all 13 cards in the same order: the pool's first photo is at
        // 0 and the second page's first photo is at 10.
        assertEquals(13, list.getAdapter().getItemCount());
        assertEquals("BMW M3 E46", text(list, 0, R.id.textViewType));
        assertEquals("BMW Isetta 300", text(list, 10, R.id.textViewType));
    }

    @Test
    public void failedPageAddsNoCardAndIsAskedAgainOnTheNextLoad() throws Exception {
        // FlickrStandIn is stopped before the screen is built, so the first fetch fails, and the
        // list must then hold no cards.
        flickr.stop();
        ActivityController<BmwActivity> screen = Robolectric.buildActivity(BmwActivity.class).setup();
        assertEquals(0, list(screen).getAdapter().getItemCount());
        screen.pause().stop().destroy();

        flickr = new FlickrStandIn(0);
        // The preference is pointed at the new instance's url before the next screen is built.
        pointAt(flickr.url());
        RecyclerView list = list(Robolectric.buildActivity(BmwActivity.class).setup());
        // The page that failed is asked for again, so position 0 holds the pool's first photo.
        assertEquals("BMW M3 E46", text(list, 0, R.id.textViewType));
    }

    @Test
    public void interstitialAdIsRequestedAndShownOnlyWhileAdsAreEnabled() {
        MyApplication.getInstance().setAdsEnabled(false);
        list(Robolectric.buildActivity(BmwActivity.class).setup());
        // With ads disabled, the InterstitialAd tag must log nothing at all.
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());

        MyApplication.getInstance().setAdsEnabled(true);
        list(Robolectric.buildActivity(BmwActivity.class).setup());
        List<ShadowLog.LogItem> ad = ShadowLog.getLogsForTag("InterstitialAd");
        // The first two InterstitialAd log lines must be the load and then the show, each with the
        // ad unit id that the app passes.
        assertEquals("loadAd YOUR_INTERSTITIAL_AD_UNIT_ID", ad.get(0).msg);
        assertEquals("show YOUR_INTERSTITIAL_AD_UNIT_ID", ad.get(1).msg);
    }

    @Test
    public void upArrowFinishesTheScreen() {
        BmwActivity screen = Robolectric.setupActivity(BmwActivity.class);
        Toolbar toolbar = screen.findViewById(R.id.subtoolbar);
        // The up arrow is an ImageButton child of the toolbar; clicking every such child reaches
        // it whatever its position.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(screen.isFinishing());
    }
}
