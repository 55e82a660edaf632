package qsos.library.base.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;

import java.io.File;

import qsos.component.crop.Crop;
import qsos.component.crop.UriToPathUtils;

/**
 * Camera helper: {@link #takePhoto()} opens the camera writing into a new file in the app's
 * external cache (folder "photo"); the activity forwards its onActivityResult to
 * {@link #attachToActivityForResult}, which hands the photo to the listener. With crop on (and an
 * AppCompatActivity host) the photo is first cropped to a square through {@link Crop}; only a
 * successful crop is reported.
 */
public class LQRPhotoSelectUtils {

    public interface PhotoSelectListener {
        void onFinish(File outputFile, Uri outputUri);
    }

    /** Request code of the camera; the host passes results with it to attachToActivityForResult. */
    public static final int REQ_TAKE_PHOTO = 10001;

    private final Activity activity;
    private final PhotoSelectListener listener;
    private final boolean crop;
    private File outputFile;
    private Uri outputUri;

    public LQRPhotoSelectUtils(Activity activity, PhotoSelectListener listener, boolean crop) {
        this.activity = activity;
        this.listener = listener;
        this.crop = crop;
    }

    /** Opens the camera; throws (e.g. ActivityNotFoundException) when no camera app is there. */
    public void takePhoto() {
        File root = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        File dir = new File(root, "photo");
        dir.mkdirs();
        outputFile = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
        outputUri = Uri.fromFile(outputFile);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // A file:// Uri handed to the camera app would otherwise raise FileUriExposedException.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        activity.startActivityForResult(intent, REQ_TAKE_PHOTO);
    }

    public void attachToActivityForResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQ_TAKE_PHOTO || outputFile == null) {
            return;
        }
        final File photo = outputFile;
        final Uri photoUri = outputUri;
        outputFile = null;
        outputUri = null;
        if (resultCode != Activity.RESULT_OK) {
            photo.delete();
            return;
        }
        if (crop && activity instanceof AppCompatActivity) {
            Uri destination = UriToPathUtils.createCacheUri(activity, photoUri);
            Crop.of(photoUri, destination).withAspect(1, 1)
                    .start((AppCompatActivity) activity)
                    .subscribe(result -> {
                        if (Crop.isSuccess(result)) {
                            Uri cropped = Crop.getOutput(result);
                            listener.onFinish(new File(cropped.getPath()), cropped);
                        }
                    }, Throwable::printStackTrace);
        } else {
            listener.onFinish(photo, photoUri);
        }
    }
}
