// Stand-in part of RxImagePicker 2.x (renamed copy of qingmei2's library, not served by any registry): an
// invisible activity that hands the pick to the system - the camera (MediaStore.ACTION_IMAGE_CAPTURE
// into a file Uri) or the document picker (Intent.ACTION_GET_CONTENT for images, multiple when more than
// one may be picked) - and delivers each picked Uri as a Result to the Observable that started it, then
// completes it (with no item when the user cancels). Needs a manifest entry, ideally with the theme
// @android:style/Theme.Translucent.NoTitleBar.
// Note: a file:// Uri in EXTRA_OUTPUT is refused by Android 7+ (FileUriExposedException) unless a
// FileProvider is used; the app never calls its @Camera method.
package com.dalnebex.rximagepicker.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.dalnebex.rximagepicker.entity.Result;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

public class SystemPickerActivity extends Activity {

    private static final String EXTRA_REQUEST_ID = "com.dalnebex.rximagepicker.REQUEST_ID";
    private static final String EXTRA_CAMERA = "com.dalnebex.rximagepicker.CAMERA";
    private static final String STATE_OUTPUT = "output";
    private static final int REQUEST_PICK = 1;

    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private static final Map<Integer, Pending> PENDING = new ConcurrentHashMap<>();

    private static final class Pending {
        final ObservableEmitter<Result> emitter;
        final ICustomPickerConfiguration configuration;

        Pending(ObservableEmitter<Result> emitter, ICustomPickerConfiguration configuration) {
            this.emitter = emitter;
            this.configuration = configuration;
        }
    }

    /**
     * On subscription starts pickerActivity; emits one Result per picked image, then completes.
     */
    public static Observable<Result> pick(final Context context, final Class<? extends SystemPickerActivity> pickerActivity,
                                          final boolean camera, final ICustomPickerConfiguration configuration) {
        return Observable.create(new ObservableOnSubscribe<Result>() {
            @Override
            public void subscribe(ObservableEmitter<Result> emitter) {
                final int id = NEXT_ID.incrementAndGet();
                PENDING.put(id, new Pending(emitter, configuration));
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        PENDING.remove(id);
                    }
                });
                Intent intent = new Intent(context, pickerActivity)
                        .putExtra(EXTRA_REQUEST_ID, id)
                        .putExtra(EXTRA_CAMERA, camera);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
    }

    private Uri cameraOutput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            cameraOutput = savedInstanceState.getParcelable(STATE_OUTPUT);
            return;
        }
        Pending pending = PENDING.get(requestId());
        if (pending == null) {
            finish();
            return;
        }
        try {
            Intent intent = getIntent().getBooleanExtra(EXTRA_CAMERA, false)
                    ? cameraIntent() : galleryIntent(pending.configuration);
            startActivityForResult(intent, REQUEST_PICK);
        } catch (Exception e) {
            Pending failed = PENDING.remove(requestId());
            if (failed != null) {
                failed.emitter.onError(e instanceof ActivityNotFoundException
                        ? new IllegalStateException("没有可用的图片选择应用", e) : e);
            }
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_OUTPUT, cameraOutput);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        Pending pending = PENDING.remove(requestId());
        if (pending != null) {
            List<Uri> uris = resultCode == RESULT_OK ? pickedUris(data, pending.configuration) : new ArrayList<Uri>();
            for (Uri uri : uris) {
                pending.emitter.onNext(new Result.Builder(uri).build());
            }
            pending.emitter.onComplete();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Finished without a result (e.g. taken off the back stack): the Observable completes empty.
        if (isFinishing()) {
            Pending pending = PENDING.remove(requestId());
            if (pending != null) {
                pending.emitter.onComplete();
            }
        }
        super.onDestroy();
    }

    /** How many images may be picked; subclasses read it from their configuration. */
    protected int maxSelectable(ICustomPickerConfiguration configuration) {
        return 1;
    }

    /** MIME types offered; subclasses read them from their configuration. */
    protected String[] mimeTypes(ICustomPickerConfiguration configuration) {
        return new String[]{"image/*"};
    }

    private int requestId() {
        return getIntent().getIntExtra(EXTRA_REQUEST_ID, -1);
    }

    private Intent galleryIntent(ICustomPickerConfiguration configuration) {
        return new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes(configuration))
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable(configuration) > 1);
    }

    private Intent cameraIntent() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(getCacheDir(), "camera");
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IllegalStateException("Cannot create " + dir);
        }
        cameraOutput = Uri.fromFile(new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"));
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraOutput);
    }

    private List<Uri> pickedUris(Intent data, ICustomPickerConfiguration configuration) {
        List<Uri> uris = new ArrayList<>();
        if (getIntent().getBooleanExtra(EXTRA_CAMERA, false)) {
            if (cameraOutput != null && cameraOutput.getPath() != null && new File(cameraOutput.getPath()).length() > 0) {
                uris.add(cameraOutput);
            }
            return uris;
        }
        if (data == null) {
            return uris;
        }
        int max = Math.max(1, maxSelectable(configuration));
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount() && uris.size() < max; i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }
}
