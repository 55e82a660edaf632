// Stand-in for RxImagePicker 2.x's MIME type set (com.dalnebex.rximagepicker_extension.MimeType, after
// Matisse's), which no registry serves. Image types only: the app picks images only.
package com.dalnebex.rximagepicker_extension;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/x-ms-bmp"),
    WEBP("image/webp");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }

    /** The MIME type, e.g. "image/jpeg". */
    @Override
    public String toString() {
        return mimeTypeName;
    }
}
