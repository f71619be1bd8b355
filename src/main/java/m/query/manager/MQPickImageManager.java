/*
 * Starts gallery picking, camera capture and uCrop cropping, all writing to one fixed file URI
 * that getImageUri exposes. pickImage and takeImage only launch an intent with
 * startActivityForResult, so the caller's activity receives their result; when no app can handle
 * the intent, a toast is shown instead. cropImage launches uCrop and then registers a result
 * handler on the MQActivity that MQManager returns. That handler turns the cropped file into a
 * Bitmap for the listener. cropImage casts the context passed to create to Activity, so it needs
 * one.
 */
package m.query.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import m.query.activity.MQActivity;
import m.query.main.MQManager;

public class MQPickImageManager {
    /**
     * Shared by camera, gallery and crop output, so each new result overwrites the previous file.
     */
    private static final String FILE_LOCATION = "sdcard/b600db3ffd88acf2d038723ab3ab960f";
    private static final String IMAGE_FILE_LOCATION = "file:///" + FILE_LOCATION;
    private static final Uri IMAGE_URI = Uri.parse(IMAGE_FILE_LOCATION);
    /**
     * Used for both gallery and camera, so a result handler cannot tell them apart by request code
     * alone.
     */
    public static final int REQUEST_PICK = 9162;

    Context context;

    MQManager manager;

    public MQPickImageManager(Context context) {
        this.context = context;
        // Built over the same context; used later to reach the activity and the image parsing
        // utility.
        this.manager = new MQManager(this.context);
    }

    public static MQPickImageManager create(Context context) {
        return new MQPickImageManager(context);
    }

    private Intent getCameraPicker(Context activity) {
        Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, IMAGE_URI);

        return pictureIntent;
    }

    private Intent getImagePicker() {
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");
        galleryIntent.putExtra(MediaStore.EXTRA_OUTPUT, IMAGE_URI);

        return galleryIntent;
    }

    private void showImagePickerError(Context activity) {
        Toast.makeText(activity.getApplicationContext(), "\u65e0\u6548\u7684\u56fe\u7247", Toast.LENGTH_SHORT).show();
    }

    /**
     * The crop is also written to IMAGE_URI, so cropping an image taken from there overwrites its
     * source. Quality 90 and a 1080 by 1080 cap are always set, overriding those values in the
     * caller's options object.
     */
    public void cropImage(Uri uri, UCrop.Options options, final MQOnCropPhotoListener onCropPhotoListener) {
        UCrop uCrop = UCrop.of(uri, IMAGE_URI);
        options.setCompressionQuality(90);

        uCrop.withOptions(options);
        uCrop.withMaxResultSize(1080, 1080);

        uCrop.start((Activity) context);

        // Registered after start; the handler sees every result the activity reports. Only
        // RESULT_OK with UCrop.REQUEST_CROP yields a parsed Bitmap, and every other result gives
        // the listener null.
        manager.getActivity(MQActivity.class).setActivityResult(new MQActivity.MQOnActivityResult() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    if (requestCode == UCrop.REQUEST_CROP) {
                        if (onCropPhotoListener != null) {
                            onCropPhotoListener.onResult(manager.util().image().parse(manager.getContext(), UCrop.getOutput(data)));
                        }
                    } else if (onCropPhotoListener != null) {
                        onCropPhotoListener.onResult(null);
                    }
                } else {
                    if (onCropPhotoListener != null) {
                        onCropPhotoListener.onResult(null);
                    }
                }
            }
        });
    }

    /**
     * Default crop: one fixed 1:1 aspect choice, JPEG output and hidden bottom controls.
     */
    public void cropImage(Uri uri, MQOnCropPhotoListener onCropPhotoListener) {
        UCrop.Options options = new UCrop.Options();
        options.setAspectRatioOptions(0,
                new AspectRatio("ASPECT", 1, 1));
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setHideBottomControls(true);

        cropImage(uri, options, onCropPhotoListener);
    }

    public Uri getImageUri() {
        return IMAGE_URI;
    }

    public void pickImage(Activity activity) {
        pickImage(activity, MQPickImageManager.REQUEST_PICK);
    }

    /**
     * With no app able to handle the intent, a short toast is shown instead of throwing.
     */
    public void pickImage(Activity activity, int requestCode) {
        try {
            activity.startActivityForResult(getImagePicker(), requestCode);
        } catch (ActivityNotFoundException error) {
            showImagePickerError(activity);
        }
    }

    /**
     * Asks the camera app to write the photo to IMAGE_URI; the result returns with REQUEST_PICK.
     */
    public void takeImage(Activity activity) {
        try {
            activity.startActivityForResult(getCameraPicker(activity), MQPickImageManager.REQUEST_PICK);
        } catch (ActivityNotFoundException error) {
            showImagePickerError(activity);
        }
    }

    public interface MQOnCropPhotoListener {
        void onResult(Bitmap bitmap);
    }
}
