/*
 * Crops bitmaps to a circle for Glide: transform passes the work to
 * TransformationUtils.circleCrop, and the ID string feeds the disk cache key and hashCode, so any
 * two instances share one cache entry per image.
 */
package m.query.main.optimize;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Crops the image to a circle. All instances are equal, so Glide caches one result per image.
 */
public class MQCircleTransform extends BitmapTransformation {
    private static final String ID = "m.query.main.optimize.MQCircleTransform";
    /**
     * Encoded once with the CHARSET inherited from Glide's Key, so each updateDiskCacheKey call
     * writes the same bytes.
     */
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MQCircleTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
