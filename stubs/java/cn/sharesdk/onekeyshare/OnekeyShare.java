// Stand-in for ShareSDK's OnekeyShare (not served by any registry): only the members this app calls.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

// Opens no share sheet of its own: hands title, text and link to the system's ACTION_SEND chooser.
public class OnekeyShare {

    String title;

    String text;

    String url;

    PlatformActionListener callback;

    public void setTitle(String title) {
        this.title = title;
    }

    // the system share text carries the link of setUrl; the title link, image and comment have no place in it
    public void setTitleUrl(String titleUrl) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setComment(String comment) {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        Platform platform = new Platform("System");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
        Intent chooser = Intent.createChooser(intent, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (Exception e) {
            callback.onError(platform, 0, e);
            return;
        }
        callback.onComplete(platform, 0, new HashMap<String, Object>());
    }
}
