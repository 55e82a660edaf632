package qsos.component.rxfile;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;

/**
 * Turns picked Uris (local, SD card or cloud documents) into local Files in the app's cache, and
 * makes video thumbnails. Each Observable does its work when subscribed, so subscribe it on a
 * background scheduler.
 */
public class RxFile {

    private static final String CACHE_FOLDER = "rxfile";
    /** Used when the platform's MIME table does not know the extension. */
    private static final List<String> VIDEO_EXTENSIONS =
            Arrays.asList("mp4", "3gp", "mkv", "webm", "avi", "mov", "flv", "wmv", "ts", "m4v");

    private RxFile() {
    }

    /** One cached File per item of the clip; an empty list for no clip. */
    public static Observable<List<File>> createFilesFromClipData(final Context context, final ClipData clipData) {
        return Observable.fromCallable(() -> {
            List<File> files = new ArrayList<>();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    Uri uri = clipData.getItemAt(i).getUri();
                    if (uri != null) {
                        files.add(copyToCache(context, uri, files));
                    }
                }
            }
            return files;
        });
    }

    /** Copies the Uri's content into a cache file named after its display name. */
    public static Observable<File> createFileFromUri(final Context context, final Uri uri) {
        return Observable.fromCallable(() -> copyToCache(context, uri));
    }

    /** A frame of the video behind the Uri; an error when the Uri is not a video. */
    public static Observable<Bitmap> getThumbnail(final Context context, final Uri uri) {
        return Observable.fromCallable(() -> {
            String type = getMimeType(context, uri);
            if (type == null || !type.startsWith("video/")) {
                throw new IllegalArgumentException("不是视频文件: " + uri);
            }
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(context, uri);
                Bitmap frame = retriever.getFrameAtTime();
                if (frame == null) {
                    throw new IOException("无法生成视频缩略图: " + uri);
                }
                return frame;
            } finally {
                retriever.release();
            }
        });
    }

    private static File copyToCache(Context context, Uri uri) throws IOException {
        return copyToCache(context, uri, new ArrayList<>());
    }

    /** As above, but never writes over one of the files already in taken. */
    private static File copyToCache(Context context, Uri uri, List<File> taken) throws IOException {
        File dir = new File(context.getCacheDir(), CACHE_FOLDER);
        dir.mkdirs();
        String name = getDisplayName(context, uri);
        File file = new File(dir, name);
        for (int k = 1; taken.contains(file); k++) {
            file = new File(dir, k + "_" + name);
        }
        try (InputStream in = open(context, uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            file.delete();
            throw e;
        }
        return file;
    }

    private static InputStream open(Context context, Uri uri) throws IOException {
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException("无法读取: " + uri);
        }
        return in;
    }

    private static String getDisplayName(Context context, Uri uri) {
        String name = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(
                    uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
            } catch (Exception ignored) {
                // No display name from this provider: fall back to the Uri's last segment.
            }
        }
        if (name == null || name.isEmpty()) {
            name = uri.getLastPathSegment();
        }
        if (name == null || name.isEmpty()) {
            name = "file_" + System.currentTimeMillis();
        }
        return new File(name).getName();
    }

    private static String getMimeType(Context context, Uri uri) {
        String type = ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
                ? context.getContentResolver().getType(uri) : null;
        if (type == null) {
            String path = uri.getPath() == null ? uri.toString() : uri.getPath();
            int dot = path.lastIndexOf('.');
            if (dot >= 0) {
                String ext = path.substring(dot + 1).toLowerCase();
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                if (type == null && VIDEO_EXTENSIONS.contains(ext)) {
                    type = "video/" + ext;
                }
            }
        }
        return type;
    }
}
