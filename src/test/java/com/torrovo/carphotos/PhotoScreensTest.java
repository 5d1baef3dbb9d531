/*
 * Builds the photo screens in Robolectric and checks their effects through shadows: the wallpaper
 * bitmap the WallpaperManager records, the latest toast, and the intents the screens start. photo
 * writes small one-colour PNG files under the app's files directory; the wallpapers grid lists
 * those files and the pager decodes them. wallpaperColor reads back the system wallpaper's
 * top-left pixel, so a wallpaper that was set can be matched to the file that was tapped.
 */
package com.torrovo.carphotos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The detail screen, the wallpapers screen and the photo pager that it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoScreensTest {

    /** A one-colour photo under the app's files directory. */
    private static File photo(String path, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), path);
        // mkdirs creates nested folders such as cars/more before the stream opens;
        // FileOutputStream cannot create them itself.
        file.getParentFile().mkdirs();
        // A 4 by 4 bitmap filled with one colour has the same value at every pixel, so pixel 0,0
        // identifies the file.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the decoded pixel equals the colour that was written.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static int wallpaperColor() {
        WallpaperManager wallpapers = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
        // Reads the system wallpaper that the shadow recorded, and returns its first pixel for
        // comparison.
        return shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0);
    }

    @Test
    public void bundledWallpapersAreSetWithOneTap() {
        Activity screen = Robolectric.setupActivity(WalpapersActivity.class);
        int[] views = {R.id.imageViewBmw, R.id.imageViewMercedes, R.id.imageViewAudi};
        int[] colors = {0xFF2E7D32, 0xFF1565C0, 0xFFC62828};
        // views and colors are parallel arrays. Tapping each bundled wallpaper image must set a
        // wallpaper with that top-left colour and show the toast.
        for (int i = 0; i < views.length; i++) {
            screen.findViewById(views[i]).performClick();
            assertEquals(colors[i], wallpaperColor());
            assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void gridShowsEveryFileAndItsPhotoOpensThePager() throws Exception {
        photo("cars/one.png", Color.RED);
        // The second file sits one folder deeper, so the grid must list files at every depth.
        photo("cars/more/two.png", Color.GREEN);
        Activity screen = Robolectric.setupActivity(WalpapersActivity.class);
        RecyclerView grid = screen.findViewById(R.id.recycleview);
        shadowOf(Looper.getMainLooper()).idle();

        ArrayList<String> expected = new ArrayList<>();
        // expected is built from the same walk, keeping files only and inserting each at the
        // front, so its order is the walk's order reversed. The folders cars and more are skipped.
        for (File file : CodeSnippets.listFilesRecursive(screen.getFilesDir().getPath())) {
            if (file.isFile()) {
                expected.add(0, file.getName());
            }
        }
        // Two files give two cards; folders get none.
        assertEquals(2, grid.getAdapter().getItemCount());
        for (int i = 0; i < expected.size(); i++) {
            View item = grid.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(expected.get(i), ((TextView) item.findViewById(R.id.image_name)).getText().toString());
        }

        View second = grid.findViewHolderForAdapterPosition(1).itemView;
        // Tapping the card itself must only show a toast naming its position.
        second.performClick();
        assertEquals("Clicked Country Position = 1", ShadowToast.getTextOfLatestToast());
        // Tapping the card's image must open the pager at that card's index, with the wallpaper
        // button shown and the whole list of items.
        second.findViewById(R.id.album_image).performClick();
        Intent pager = shadowOf(screen).getNextStartedActivity();
        assertEquals(ViewPagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(1, pager.getIntExtra("CurrentIndex", -1));
        assertEquals(true, pager.getBooleanExtra("ShowWalpaperFab", false));
        ArrayList<GalleryActivity.galleryItem> items = pager.getParcelableArrayListExtra("ByteVerisi");
        assertEquals(expected.get(1), items.get(1).getName());
    }

    @Test
    public void pagerOpensOnTheTappedPhotoAndSetsItAsTheWallpaper() throws Exception {
        ArrayList<GalleryActivity.galleryItem> items = new ArrayList<>();
        items.add(new GalleryActivity.galleryItem("one.png", photo("one.png", Color.RED).getPath()));
        items.add(new GalleryActivity.galleryItem("two.png", photo("two.png", Color.GREEN).getPath()));
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("ByteVerisi", items);
        // CurrentIndex 1 asks the pager to open on the second item, two.png.
        bundle.putInt("CurrentIndex", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewPagerActivity.class).putExtras(bundle);

        Activity pager = Robolectric.buildActivity(ViewPagerActivity.class, intent).setup().get();
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.viewPager)).getCurrentItem());
        // ShowWalpaperFab is absent from this first bundle, so the button must be hidden.
        assertEquals(View.GONE, pager.findViewById(R.id.walpaperFab).getVisibility());

        bundle.putBoolean("ShowWalpaperFab", true);
        // putExtras merges the updated bundle into the same intent, adding the flag for the second
        // build.
        intent.putExtras(bundle);
        pager = Robolectric.buildActivity(ViewPagerActivity.class, intent).setup().get();
        View fab = pager.findViewById(R.id.walpaperFab);
        assertEquals(View.VISIBLE, fab.getVisibility());
        // The current page is index 1, two.png, so the wallpaper's pixel must be green.
        fab.performClick();
        assertEquals(Color.GREEN, wallpaperColor());
    }

    @Test
    public void detailShowsTheTitleAndAsksGlideForThePhoto() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("AircraftPhoto", CardTest.PHOTO).putExtra("AircraftType", "BMW M3 E46");
        Activity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        assertEquals("BMW M3 E46", ((TextView) detail.findViewById(R.id.detailTitle)).getText().toString());

        // The test expects the image view's tag to be Glide's request. It reads the request's
        // private model field by reflection and compares it with the address that was sent.
        Object request = detail.findViewById(R.id.detailImage).getTag();
        java.lang.reflect.Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        assertEquals(CardTest.PHOTO, model.get(request));
    }
}
