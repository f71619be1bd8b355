/*
 * Groups small helpers into four sub-utilities for strings, time, JSON and images. Each is created
 * once with the utility and returned as the same instance on every call. MQManager creates this
 * object lazily in util(), so all helpers of one manager are shared, and none of them keep any
 * state.
 */
package m.query.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.json.JSONObject;

import java.io.InputStream;

/**
 * The helpers behind MQManager.util().
 */
public class MQUtility {
    private final MQStringUtility str = new MQStringUtility();
    private final MQDateUtility date = new MQDateUtility();
    private final MQJsonUtility json = new MQJsonUtility();
    private final MQImageUtility image = new MQImageUtility();

    public MQStringUtility str() {
        return str;
    }

    public MQDateUtility date() {
        return date;
    }

    public MQJsonUtility json() {
        return json;
    }

    public MQImageUtility image() {
        return image;
    }

    public static class MQStringUtility {

        public String format(String format, Object... args) {
            // Uses the device's default locale, so digits and separators follow its language.
            return String.format(format, args);
        }

        /**
         * Null, empty and whitespace-only text are blank.
         */
        public boolean isBlank(String text) {
            // Example: " \t" trims to empty, so it counts as blank.
            return text == null || text.trim().length() == 0;
        }

        public boolean isNotBlank(String text) {
            return !isBlank(text);
        }
    }

    public static class MQDateUtility {

        /**
         * Now, in milliseconds since the epoch.
         */
        public long time() {
            // Wall-clock time; it can jump when the device clock is changed.
            return System.currentTimeMillis();
        }
    }

    public static class MQJsonUtility {

        /**
         * Null when the text is not a JSON object.
         */
        public JSONObject parse(String text) {
            try {
                // A JSON array or plain text also gives null here.
                return new JSONObject(text);
            } catch (Exception e) {
                return null;
            }
        }
    }

    public static class MQImageUtility {

        /**
         * The bitmap at the uri, or null when it cannot be read.
         */
        public Bitmap parse(Context context, Uri uri) {
            try {
                InputStream in = context.getContentResolver().openInputStream(uri);
                try {
                    // decodeStream returns null for data that is not an image.
                    return BitmapFactory.decodeStream(in);
                } finally {
                    // The stream is closed even when decoding throws.
                    in.close();
                }
            } catch (Exception e) {
                // Any failure, including a missing file or denied permission, gives null.
                e.printStackTrace();
                return null;
            }
        }
    }
}
