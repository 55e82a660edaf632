package qsos.component.crop;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crop screen without UI: decodes the source image (sampled down to at most MAX_SIDE pixels a
 * side), cuts the largest centred rectangle of the requested aspect, writes it as a JPEG to the
 * destination Uri and finishes with RESULT_OK and the output Uri (MediaStore.EXTRA_OUTPUT). On
 * failure it finishes with {@link Crop#RESULT_ERROR} and the cause in the "error" extra.
 * Started by {@link Crop}.
 */
public class CropActivity extends Activity {

    private static final int MAX_SIDE = 2048;
    private static final int JPEG_QUALITY = 90;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri source = intent.getData();
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            if (source == null || output == null) {
                throw new IllegalArgumentException("裁剪需要源图片和输出地址");
            }
            Bitmap bitmap = decodeSampled(source);
            Bitmap cropped = cropCentre(bitmap,
                    intent.getIntExtra(Crop.EXTRA_ASPECT_X, 0), intent.getIntExtra(Crop.EXTRA_ASPECT_Y, 0));
            writeJpeg(cropped, output);
            if (cropped != bitmap) {
                cropped.recycle();
            }
            bitmap.recycle();
            setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        } catch (Throwable e) {
            setResult(Crop.RESULT_ERROR, new Intent().putExtra(Crop.EXTRA_ERROR, e));
        }
        finish();
    }

    private Bitmap decodeSampled(Uri source) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open(source)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        int sample = 1;
        while (bounds.outWidth / sample > MAX_SIDE || bounds.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream in = open(source)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("无法解码图片: " + source);
        }
        return bitmap;
    }

    /** The largest centred x:y rectangle of the bitmap; the bitmap itself without an aspect. */
    static Bitmap cropCentre(Bitmap bitmap, int aspectX, int aspectY) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (aspectX <= 0 || aspectY <= 0) {
            return bitmap;
        }
        int cropW = w;
        int cropH = (int) ((long) w * aspectY / aspectX);
        if (cropH > h) {
            cropH = h;
            cropW = (int) ((long) h * aspectX / aspectY);
        }
        cropW = Math.max(1, cropW);
        cropH = Math.max(1, cropH);
        if (cropW == w && cropH == h) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
    }

    private void writeJpeg(Bitmap bitmap, Uri output) throws IOException {
        OutputStream out;
        if (output.getScheme() == null || ContentResolver.SCHEME_FILE.equals(output.getScheme())) {
            File file = new File(output.getPath());
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
        } else {
            out = getContentResolver().openOutputStream(output);
            if (out == null) {
                throw new IOException("无法写入: " + output);
            }
        }
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                throw new IOException("图片保存失败");
            }
        } finally {
            out.close();
        }
    }

    private InputStream open(Uri uri) throws IOException {
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("无法读取: " + uri);
        }
        return in;
    }
}
