// Stand-in for RxImagePicker 2.x's pick result (com.dalnebex.rximagepicker.entity.Result, a renamed copy
// of qingmei2's library, which no registry serves): one picked image's Uri.
package com.dalnebex.rximagepicker.entity;

import android.net.Uri;

public final class Result {

    private final Uri uri;

    private Result(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public static final class Builder {

        private final Uri uri;

        public Builder(Uri uri) {
            this.uri = uri;
        }

        public Result build() {
            return new Result(uri);
        }
    }
}
