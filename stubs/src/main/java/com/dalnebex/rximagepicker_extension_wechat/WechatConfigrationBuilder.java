// Stand-in for RxImagePicker 2.x's WeChat-style picker configuration builder
// (com.dalnebex.rximagepicker_extension_wechat.WechatConfigrationBuilder - the library's spelling), which no
// registry serves. The stand-in picker (WechatImagePickerActivity) honours the MIME types and
// maxSelectable; countable and spanCount only shaped the library's own grid and are just kept.
package com.dalnebex.rximagepicker_extension_wechat;

import com.dalnebex.rximagepicker.ui.ICustomPickerConfiguration;
import com.dalnebex.rximagepicker_extension.MimeType;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public final class WechatConfigrationBuilder {

    private final Set<MimeType> mimeTypes;
    private final boolean mediaTypeExclusive;
    private int maxSelectable = 1;
    private boolean countable;
    private int spanCount = 3;

    /** mediaTypeExclusive: whether images and videos may not be mixed in one pick. */
    public WechatConfigrationBuilder(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        this.mimeTypes = mimeTypes == null || mimeTypes.isEmpty() ? MimeType.ofImage() : EnumSet.copyOf(mimeTypes);
        this.mediaTypeExclusive = mediaTypeExclusive;
    }

    public WechatConfigrationBuilder maxSelectable(int maxSelectable) {
        if (maxSelectable < 1) {
            throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
        }
        this.maxSelectable = maxSelectable;
        return this;
    }

    public WechatConfigrationBuilder countable(boolean countable) {
        this.countable = countable;
        return this;
    }

    public WechatConfigrationBuilder spanCount(int spanCount) {
        if (spanCount < 1) {
            throw new IllegalArgumentException("spanCount cannot be less than 1");
        }
        this.spanCount = spanCount;
        return this;
    }

    public ICustomPickerConfiguration build() {
        return new Configuration(Collections.unmodifiableSet(EnumSet.copyOf(mimeTypes)), mediaTypeExclusive,
                maxSelectable, countable, spanCount);
    }

    /** What build() makes; read by WechatImagePickerActivity. */
    public static final class Configuration implements ICustomPickerConfiguration {

        private final Set<MimeType> mimeTypes;
        private final boolean mediaTypeExclusive;
        private final int maxSelectable;
        private final boolean countable;
        private final int spanCount;

        Configuration(Set<MimeType> mimeTypes, boolean mediaTypeExclusive, int maxSelectable, boolean countable, int spanCount) {
            this.mimeTypes = mimeTypes;
            this.mediaTypeExclusive = mediaTypeExclusive;
            this.maxSelectable = maxSelectable;
            this.countable = countable;
            this.spanCount = spanCount;
        }

        public Set<MimeType> getMimeTypes() {
            return mimeTypes;
        }

        public int getMaxSelectable() {
            return maxSelectable;
        }
    }
}
