// Stand-in for the Pgyer SDK's update manager (com.pgyersdk.update.PgyUpdateManager, 3.x API), which no
// registry serves. The real one asks Pgyer's service for a newer build; there is no such service here,
// so every check answers "no update available" (on the main thread, later, as the real check does),
// and downloading or installing an APK does nothing.
package com.pgyersdk.update;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public final class PgyUpdateManager {

    private PgyUpdateManager() {
    }

    /** Inert: no update is ever offered, so there is nothing to download. */
    public static void downLoadApk(String url) {
    }

    /** Inert: no APK is ever downloaded. */
    public static void installApk(Uri uri) {
    }

    public static class Builder {

        private boolean forced;
        private boolean userCanRetry;
        private boolean deleteHistoryApk;
        private UpdateManagerListener updateListener;
        private DownloadFileListener downloadListener;

        public Builder() {
        }

        public Builder setForced(boolean forced) {
            this.forced = forced;
            return this;
        }

        public Builder setUserCanRetry(boolean userCanRetry) {
            this.userCanRetry = userCanRetry;
            return this;
        }

        /** The SDK spells it "Histroy". */
        public Builder setDeleteHistroyApk(boolean deleteHistoryApk) {
            this.deleteHistoryApk = deleteHistoryApk;
            return this;
        }

        public Builder setUpdateManagerListener(UpdateManagerListener listener) {
            this.updateListener = listener;
            return this;
        }

        public Builder setDownloadFileListener(DownloadFileListener listener) {
            this.downloadListener = listener;
            return this;
        }

        /** Runs the check: with no update service, the answer is always "no update available". */
        public void register() {
            final UpdateManagerListener listener = updateListener;
            if (listener == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onNoUpdateAvailable();
                }
            });
        }
    }
}
