package qsos.component.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import io.reactivex.Observable;

/**
 * Rx crop launcher: Crop.of(source, destination).withAspect(x, y).start(activity) opens
 * {@link CropActivity} and emits its result Intent once (then completes). Read the result with
 * {@link #isSuccess}, {@link #getOutput} and {@link #getError}.
 */
public class Crop {

    /** Result code of {@link CropActivity} when cropping failed; the cause is in {@link #EXTRA_ERROR}. */
    public static final int RESULT_ERROR = 404;

    static final String EXTRA_ASPECT_X = "aspect_x";
    static final String EXTRA_ASPECT_Y = "aspect_y";
    static final String EXTRA_ERROR = "error";
    /** Result code of the crop screen, copied into the emitted Intent. */
    static final String EXTRA_RESULT_CODE = "crop_result_code";

    private final Uri source;
    private final Uri destination;
    private int aspectX;
    private int aspectY;

    private Crop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static Crop of(Uri source, Uri destination) {
        return new Crop(source, destination);
    }

    /** Fixes the crop rectangle to x:y (the largest centred one); without it the whole image is kept. */
    public Crop withAspect(int x, int y) {
        aspectX = x;
        aspectY = y;
        return this;
    }

    /** The Intent that opens the crop screen. */
    public Intent getIntent(Context context) {
        Intent intent = new Intent(context, CropActivity.class);
        intent.setData(source);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
        intent.putExtra(EXTRA_ASPECT_X, aspectX);
        intent.putExtra(EXTRA_ASPECT_Y, aspectY);
        return intent;
    }

    /**
     * Opens the crop screen when subscribed (on the main thread) and emits its result Intent.
     * The result comes back through a headless fragment added to the activity.
     */
    public Observable<Intent> start(final AppCompatActivity activity) {
        return Observable.create(emitter -> {
            CropResultFragment fragment = getResultFragment(activity);
            fragment.launch(getIntent(activity), emitter);
        });
    }

    private static CropResultFragment getResultFragment(AppCompatActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        CropResultFragment fragment = (CropResultFragment) fm.findFragmentByTag(CropResultFragment.TAG);
        if (fragment == null) {
            fragment = new CropResultFragment();
            fm.beginTransaction().add(fragment, CropResultFragment.TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    public static boolean isSuccess(Intent result) {
        return result != null
                && result.getIntExtra(EXTRA_RESULT_CODE, Activity.RESULT_OK) == Activity.RESULT_OK
                && getOutput(result) != null;
    }

    public static Uri getOutput(Intent result) {
        return result == null ? null : (Uri) result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }

    /** The failure cause; a cancelled crop gives an exception saying so, never null. */
    public static Throwable getError(Intent result) {
        Object error = result == null ? null : result.getSerializableExtra(EXTRA_ERROR);
        if (error instanceof Throwable) {
            return (Throwable) error;
        }
        return new RuntimeException("图片裁剪已取消");
    }
}
