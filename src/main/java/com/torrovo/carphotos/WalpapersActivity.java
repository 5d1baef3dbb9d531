/*
 * Lists the image files kept under the app's internal files directory in a three-column grid, in
 * the reverse of the order listFilesRecursive returns them, and offers three fixed thumbnails that
 * set the device wallpaper from bundled mipmap resources. onCreate fills the shared galleryitems
 * list before attaching galleryAdapter, then wires the fixed thumbnails through
 * initPremadeWalpapers. Tapping a grid image opens ViewPagerActivity with the whole list and the
 * tapped index. SetWalpaper decodes a resource URI into a bitmap and hands it to WallpaperManager
 * with the screen size as the desired dimensions.
 */
package com.torrovo.carphotos;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

public class WalpapersActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walpapers);

        // The interstitial is requested through the MyApplication singleton each time onCreate
        // runs, including when the activity is recreated.
        MyApplication.getInstance().showIntersititialAd(this);

        RecyclerView recyclerView = findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        // The adapter keeps this same list, so the items added in the loop below are what it
        // displays.
        ArrayList<GalleryActivity.galleryItem> galleryitems = new ArrayList<>();
        galleryAdapter rvAdapter = new galleryAdapter(this, galleryitems);

        ArrayList<File> allFiles = CodeSnippets.listFilesRecursive(getFilesDir().getAbsolutePath());

        Collections.reverse(allFiles);

        for (File file : allFiles) {
            // Directories returned by the recursive listing are skipped; only regular files become
            // grid items.
            if (file.isFile()) {
                galleryitems.add(new GalleryActivity.galleryItem(file.getName(), file.getAbsolutePath()));
                rvAdapter.notifyDataSetChanged();
            }
        }

        recyclerView.setAdapter(rvAdapter);
        initPremadeWalpapers();
    }

    private void initPremadeWalpapers() {

        // Each fixed thumbnail maps to one mipmap resource of this package and sets it as
        // wallpaper when tapped.
        ImageView premadeWp1 = findViewById(R.id.imageViewBmw);
        ImageView premadeWp2 = findViewById(R.id.imageViewMercedes);
        ImageView premadeWp3 = findViewById(R.id.imageViewAudi);

        premadeWp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("android.resource://com.torrovo.carphotos/mipmap/bmw_walpaper_right");
                SetWalpaper(uri);
            }
        });

        premadeWp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("android.resource://com.torrovo.carphotos/mipmap/bmw_walpaper");
                SetWalpaper(uri);
            }
        });

        premadeWp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("android.resource://com.torrovo.carphotos/mipmap/bmw_walpaper_mid");
                SetWalpaper(uri);
            }
        });
    }

    private void SetWalpaper(Uri uri) {
        // Screen size in pixels, e.g. 1080 by 1920, is passed to suggestDesiredDimensions so the
        // wallpaper is requested at exactly that size.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        Bitmap decodeBitmap = null;
        try {
            // decodeBitmap stays null if opening or closing the stream throws; the error is only
            // printed.
            InputStream inputStream = getContentResolver().openInputStream(uri);
            decodeBitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        wallpaperManager.suggestDesiredDimensions(width, height);

        try {
            // setBitmap replaces the system wallpaper; the toast shows only when it returns
            // without an IOException.
            wallpaperManager.setBitmap(decodeBitmap);
            Toast.makeText(this, "Wallpaper Set", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the activity's item list by reference, so changes made through RemoveItem are seen by
     * the activity as well.
     */
    private class galleryAdapter extends RecyclerView.Adapter<RVHolder> {
        private final ArrayList<GalleryActivity.galleryItem> itemList;
        private final Context context;

        private galleryAdapter(Context context, ArrayList<GalleryActivity.galleryItem> itemList) {
            this.itemList = itemList;
            this.context = context;
        }

        @NonNull
        @Override
        public RVHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_item_layout, null);
            return new RVHolder(layoutView);
        }

        @Override
        public void onBindViewHolder(@NonNull final RVHolder holder, int position) {

            holder.itemName.setText(itemList.get(position).getName());

            // Loads from the stored absolute path, center-cropped to the tile; thumbnail(0.1f)
            // first shows a copy at one tenth of the size while the full image loads.
            Glide.with(context)
                    .load(new File(itemList.get(position).getPhoto()))
                    .apply(new RequestOptions().centerCrop())
                    .thumbnail(0.1f)
                    .into(holder.itemPhoto);
            holder.itemPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the whole list as parcelables under "ByteVerisi", plus the tapped
                    // index read at click time and a flag asking the pager to show its wallpaper
                    // button.
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("ByteVerisi", itemList);
                    bundle.putInt("CurrentIndex", holder.getAdapterPosition());
                    bundle.putBoolean("ShowWalpaperFab", true);
                    Intent intent = new Intent(WalpapersActivity.this, ViewPagerActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return this.itemList.size();
        }

        /**
         * Removes from the shared list and reports that row; items after it shift down one
         * position, e.g. removing 2 moves item 3 to 2.
         */
        public void RemoveItem(int position) {
            itemList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * The holder listens for clicks on the whole item view and toasts its adapter position; taps
     * on the photo itself go to the listener set in onBindViewHolder.
     */
    private class RVHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView itemName;
        private final ImageView itemPhoto;

        private RVHolder(final View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemName = itemView.findViewById(R.id.image_name);
            itemPhoto = itemView.findViewById(R.id.album_image);
        }

        @Override
        public void onClick(View view) {
            Toast.makeText(view.getContext(), "Clicked Country Position = " + getAdapterPosition(), Toast.LENGTH_SHORT).show();
        }

    }
}
