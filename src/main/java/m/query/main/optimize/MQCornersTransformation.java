/*
 * Rounds bitmap corners for Glide by a fixed pixel radius. The radius goes into the disk cache
 * key, equals and hashCode, so different radii get separate cache entries and equal radii share
 * one.
 */
package m.query.main.optimize;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Rounds the image's corners by radius pixels. The context is not needed by Glide 4.
 */
public class MQCornersTransformation extends BitmapTransformation {
    private static final String ID = "m.query.main.optimize.MQCornersTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    private final int radius;

    public MQCornersTransformation(Context context, int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius follows the ID as four big-endian bytes; without it a radius 8 result and a
        // radius 16 result would get the same disk key.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MQCornersTransformation && ((MQCornersTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Example: radius 8 gives ID.hashCode() * 31 + 8, so equal radii give equal hashes, as
        // equals requires.
        return ID.hashCode() * 31 + radius;
    }
}
