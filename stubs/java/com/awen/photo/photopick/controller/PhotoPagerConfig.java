// Stand-in for Awen's image previewer (not served by any registry): only the members this app calls.
package com.awen.photo.photopick.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

public class PhotoPagerConfig {

    public static class Builder {

        Activity activity;

        ArrayList<String> urls;

        int position;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public void setBigImageUrls(ArrayList<String> urls) {
            this.urls = urls;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        // saving the image is left to the app that views it
        public void setSaveImage(boolean save) {
        }

        // opens the image at the position with the system's viewer
        public void build() {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urls.get(position))));
        }
    }
}
