/*
 * Keeps one shared HTTP proxy cache server for video playback, built on first request with a 1 GiB
 * limit in a videos folder under the app's cache directory.
 */
package qsos.component.player.utils;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

import java.io.File;

public class VideoCacheUtils {

    private static int cacheSize = 1024 * 1024 * 1024;
    private static HttpProxyCacheServer proxy;

    public static HttpProxyCacheServer getProxy(Context context) {

        // Only the first call's context is used; later calls return the same server.
        return proxy == null ? (proxy = newProxy(context)) : proxy;
    }

    private static HttpProxyCacheServer newProxy(Context context) {
        return new HttpProxyCacheServer.Builder(context)
                .maxCacheSize(cacheSize)
                .cacheDirectory(new File(context.getCacheDir(), "videos"))
                .build();
    }

}
