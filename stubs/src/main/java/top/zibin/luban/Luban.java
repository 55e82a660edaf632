// Stand-in for Luban 1.1.x image compression (top.zibin.luban.Luban), which no registry serves. It does
// the work itself: decodes the image with an inSampleSize chosen by Luban's size rule, turns it upright
// by its EXIF orientation, and writes it as a JPEG (quality 60) into the target directory.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Luban.with(context) hands out a Builder, and get(path) writes to the setTargetDir folder, or
 * else to a luban_disk_cache folder under the context's cache dir. get names a fresh file from the
 * clock plus a random number below 1000, then passes it to compress. compress reads only the
 * bounds first, so that sampleSize can pick the step before the full decode. It throws IOException
 * when the image cannot be read or encoded.
 */
public final class Luban {

    private static final String DEFAULT_DISK_CACHE_DIR = "luban_disk_cache";
    private static final int QUALITY = 60;

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {

        private final Context context;
        private String targetDir;
        private final List<File> files = new ArrayList<>();

        Builder(Context context) {
            this.context = context;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder load(File file) {
            files.add(file);
            return this;
        }

        /** Compresses the image at path and returns the new JPEG file. */
        public File get(String path) throws IOException {
            return compress(path, outputFile());
        }

        private File outputFile() throws IOException {
            File dir;
            if (!TextUtils.isEmpty(targetDir)) {
                dir = new File(targetDir);
            } else if (context != null) {
                dir = new File(context.getCacheDir(), DEFAULT_DISK_CACHE_DIR);
            } else {
                throw new IOException("No target directory and no context");
            }
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            return new File(dir, System.currentTimeMillis() + "" + new Random().nextInt(1000) + ".jpg");
        }
    }

    static File compress(String path, File target) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Not a readable image: " + path);
        }
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + path);
        }
        int degrees = exifDegrees(path);
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) {
                bitmap.recycle();
                bitmap = rotated;
            }
        }
        OutputStream out = new FileOutputStream(target);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) {
                throw new IOException("JPEG encoding failed for " + path);
            }
        } finally {
            out.close();
            bitmap.recycle();
        }
        return target;
    }

    /** Luban's rule: keep the long side near 1280px, with bands for usual photo aspect ratios. */
    static int sampleSize(int width, int height) {
        int w = width % 2 == 1 ? width + 1 : width;
        int h = height % 2 == 1 ? height + 1 : height;
        int longSide = Math.max(w, h);
        int shortSide = Math.min(w, h);
        float ratio = (float) shortSide / longSide;
        if (ratio > 0.5625f) {
            if (longSide < 1664) {
                return 1;
            } else if (longSide < 4990) {
                return 2;
            } else if (longSide < 10240) {
                return 4;
            }
            return Math.max(1, longSide / 1280);
        } else if (ratio > 0.5f) {
            return Math.max(1, longSide / 1280);
        }
        return Math.max(1, (int) Math.ceil(longSide / (1280.0 / ratio)));
    }

    private static int exifDegrees(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}
