package qsos.component.crop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import io.reactivex.ObservableEmitter;

/**
 * Headless fragment that starts the crop screen for a result and hands that result to the
 * waiting Observable of {@link Crop#start}.
 */
public class CropResultFragment extends Fragment {

    static final String TAG = "qsos.component.crop.CropResultFragment";
    private static final int REQUEST_BASE = 0x6A00;

    private final SparseArray<ObservableEmitter<Intent>> pending = new SparseArray<>();
    private int nextRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    void launch(Intent intent, ObservableEmitter<Intent> emitter) {
        int requestCode = REQUEST_BASE + (nextRequest++ & 0xFF);
        pending.put(requestCode, emitter);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ObservableEmitter<Intent> emitter = pending.get(requestCode);
        if (emitter == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        pending.remove(requestCode);
        Intent result = data != null ? new Intent(data) : new Intent();
        result.putExtra(Crop.EXTRA_RESULT_CODE, resultCode);
        if (!emitter.isDisposed()) {
            emitter.onNext(result);
            emitter.onComplete();
        }
    }
}
