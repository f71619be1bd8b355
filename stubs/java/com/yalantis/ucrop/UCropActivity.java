// Stand-in for uCrop's UCropActivity (not served by any registry): crops without a UI, as the app's options ask.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.yalantis.ucrop.model.AspectRatio;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads the source image, crops its centre to the chosen ratio, scales it down to the maximum
 * size and writes it to the destination in the chosen format and quality (default JPEG, 90).
 * Finishes with RESULT_OK and the destination Uri, or RESULT_CANCELED when no image was written.
 */
public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        if (output != null && crop(intent, output)) {
            // Only the destination Uri is returned; uCrop's result also carries the crop's aspect
            // ratio, size and offset.
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } else {
            // Any failure, a missing destination included, ends as RESULT_CANCELED with no error
            // extra, the exception only printed in crop's catch; uCrop instead answers
            // UCrop.RESULT_ERROR with the error in its intent.
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private boolean crop(Intent intent, Uri output) {
        Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        int maxWidth = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
        int maxHeight = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
        try {
            Bitmap source = decode(input, maxWidth, maxHeight);
            if (source == null) {
                return false;
            }

            int width = source.getWidth();
            int height = source.getHeight();
            AspectRatio[] ratios = (AspectRatio[]) intent.getSerializableExtra(UCrop.EXTRA_ASPECT_RATIO_OPTIONS);
            int selected = intent.getIntExtra(UCrop.EXTRA_ASPECT_RATIO_SELECTED, 0);
            if (ratios != null && selected < ratios.length && ratios[selected].getX() > 0 && ratios[selected].getY() > 0) {
                float ratio = ratios[selected].getX() / ratios[selected].getY();
                if (width > height * ratio) {
                    width = Math.max(1, Math.round(height * ratio));
                } else {
                    height = Math.max(1, Math.round(width / ratio));
                }
            }
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                    (source.getHeight() - height) / 2, width, height);

            float scale = 1f;
            if (maxWidth > 0 && maxHeight > 0) {
                scale = Math.min(1f, Math.min((float) maxWidth / width, (float) maxHeight / height));
            }
            if (scale < 1f) {
                cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)),
                        Math.max(1, Math.round(height * scale)), true);
            }

            String formatName = intent.getStringExtra(UCrop.EXTRA_COMPRESSION_FORMAT);
            Bitmap.CompressFormat format = formatName == null ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(formatName);
            int quality = intent.getIntExtra(UCrop.EXTRA_COMPRESSION_QUALITY, 90);
            OutputStream out = getContentResolver().openOutputStream(output);
            try {
                return cropped.compress(format, quality, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Decodes at the largest power-of-two reduction that still covers the maximum size.
     */
    private Bitmap decode(Uri input, int maxWidth, int maxHeight) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(input);
        BitmapFactory.decodeStream(in, null, options);
        in.close();

        options.inSampleSize = 1;
        while (maxWidth > 0 && maxHeight > 0
                && options.outWidth / (options.inSampleSize * 2) >= maxWidth
                && options.outHeight / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        in = getContentResolver().openInputStream(input);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
