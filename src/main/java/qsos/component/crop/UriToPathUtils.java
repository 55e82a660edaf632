package qsos.component.crop;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Uri helpers for cropping: a cache file Uri to crop into, and the file path behind a Uri.
 */
public class UriToPathUtils {

    private UriToPathUtils() {
    }

    /** A new file Uri in the app's (external if present) cache, folder "crop", for the cropped image. */
    public static Uri createCacheUri(Context context, Uri uri) {
        File dir = new File(cacheRoot(context), "crop");
        dir.mkdirs();
        return Uri.fromFile(new File(dir, "crop_" + System.currentTimeMillis() + ".jpg"));
    }

    /**
     * The file path behind the Uri: the path of a file Uri, the MediaStore "_data" column of a
     * content Uri, or else a copy of the content in the cache (folder "uri"). "" when nothing can
     * be resolved.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath() == null ? "" : uri.getPath();
        }
        if (context == null || !ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return "";
        }
        String data = queryColumn(context, uri, MediaStore.MediaColumns.DATA);
        if (data != null && new File(data).exists()) {
            return data;
        }
        File copy = copyToCache(context, uri);
        return copy == null ? "" : copy.getAbsolutePath();
    }

    private static File copyToCache(Context context, Uri uri) {
        String name = queryColumn(context, uri, OpenableColumns.DISPLAY_NAME);
        if (name == null || name.isEmpty()) {
            name = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "file_" + System.currentTimeMillis();
        }
        File dir = new File(cacheRoot(context), "uri");
        dir.mkdirs();
        File file = new File(dir, new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return file;
        } catch (Exception e) {
            file.delete();
            return null;
        }
    }

    private static String queryColumn(Context context, Uri uri, String column) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception ignored) {
            // Providers without the column (or refusing the query) leave it unresolved.
        }
        return null;
    }

    private static File cacheRoot(Context context) {
        if (context == null) {
            return new File(System.getProperty("java.io.tmpdir"));
        }
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }
}
