/*
 * Reads a list of galleryItem entries, a start index and a flag from the intent extras. It builds
 * a ViewPager whose pages are ImageViews that Glide fills from each item's file path. It also
 * shows or hides a button that decodes the current page's file and sets it as the wallpaper. The
 * adapter and the button's listener share the one items list, so the page count and the photo
 * chosen for the wallpaper come from the same data.
 */
package com.torrovo.carphotos;

import android.app.WallpaperManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Pages through the photos that the wallpapers screen sends, starting at the one that was tapped.
 * With ShowWalpaperFab, a button sets the shown photo as the wallpaper.
 */
public class ViewPagerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);

        Bundle bundle = getIntent().getExtras();
        // The sender must include ByteVerisi; without it, items is null and getCount cannot
        // answer.
        final ArrayList<GalleryActivity.galleryItem> items = bundle.getParcelableArrayList("ByteVerisi");
        final ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is the ImageView that instantiateItem returns, so
                // comparing identity matches a view to its page.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(ViewPagerActivity.this);
                Glide.with(ViewPagerActivity.this).load(new File(items.get(position).getPhoto())).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // This call comes after setAdapter, so the index refers to existing pages. A missing
        // CurrentIndex reads as 0, which is the first photo.
        viewPager.setCurrentItem(bundle.getInt("CurrentIndex"));

        View walpaperFab = findViewById(R.id.walpaperFab);
        // getBoolean gives false when the flag is absent, so the button stays hidden unless the
        // sender asks for it.
        walpaperFab.setVisibility(bundle.getBoolean("ShowWalpaperFab") ? View.VISIBLE : View.GONE);
        walpaperFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pager's position is read when the button is tapped, so the wallpaper is the
                // photo on screen, not the one the pager opened on.
                String photo = items.get(viewPager.getCurrentItem()).getPhoto();
                try {
                    // setBitmap can throw IOException, which is only printed; the toast shows only
                    // after a call that succeeds.
                    WallpaperManager.getInstance(ViewPagerActivity.this).setBitmap(BitmapFactory.decodeFile(photo));
                    Toast.makeText(ViewPagerActivity.this, "Wallpaper Set", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
