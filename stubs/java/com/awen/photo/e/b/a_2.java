// Stand-in for Awen's image previewer (not served by any registry), under the obfuscated name the app calls it by: only the members this app calls.
package com.awen.photo.e.b;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

public class a_2 {

    public static class b_2 {

        Activity activity;

        ArrayList<String> urls;

        int position;

        public b_2(Activity activity) {
            this.activity = activity;
        }

        public void a(ArrayList<String> urls) {
            this.urls = urls;
        }

        public void a(int position) {
            this.position = position;
        }

        // saving the image is left to the app that views it
        public void a(boolean save) {
        }

        // opens the image at the position with the system's viewer
        public void a() {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urls.get(position))));
        }
    }
}
