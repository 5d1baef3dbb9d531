/*
 * GalleryActivity only nests galleryItem, a Parcelable pair of a file name and a file path. The
 * wallpapers grid sends a list of these items to the photo pager inside an intent.
 */
package com.torrovo.carphotos;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds galleryItem, the name and path of one photo file in the wallpapers grid.
 */
public class GalleryActivity {

    public static class galleryItem implements Parcelable {
        private final String name, photo;

        public galleryItem(String name, String photo) {
            this.name = name;
            this.photo = photo;
        }

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes name first and photo second; createFromParcel must read them in this same
            // order, or the two fields swap on arrival.
            dest.writeString(name);
            dest.writeString(photo);
        }

        public static final Creator<galleryItem> CREATOR = new Creator<galleryItem>() {
            @Override
            public galleryItem createFromParcel(Parcel in) {
                // Java evaluates constructor arguments from left to right, so the first readString
                // becomes name and the second becomes photo.
                return new galleryItem(in.readString(), in.readString());
            }

            @Override
            public galleryItem[] newArray(int size) {
                return new galleryItem[size];
            }
        };
    }
}
