// Stand-in for RxImagePicker 2.x's WeChat-style picker screen
// (com.dalnebex.rximagepicker_extension_wechat.ui.WechatImagePickerActivity), which no registry serves.
// Instead of its own album grid it forwards to the system picker (see SystemPickerActivity), limited
// to the configuration's MIME types and maxSelectable. Needs a manifest entry, ideally with the theme
// @android:style/Theme.Translucent.NoTitleBar.
package com.dalnebex.rximagepicker_extension_wechat.ui;

import com.dalnebex.rximagepicker.ui.ICustomPickerConfiguration;
import com.dalnebex.rximagepicker.ui.SystemPickerActivity;
import com.dalnebex.rximagepicker_extension.MimeType;
import com.dalnebex.rximagepicker_extension_wechat.WechatConfigrationBuilder;

import java.util.ArrayList;
import java.util.List;

public class WechatImagePickerActivity extends SystemPickerActivity {

    @Override
    protected int maxSelectable(ICustomPickerConfiguration configuration) {
        if (configuration instanceof WechatConfigrationBuilder.Configuration) {
            return ((WechatConfigrationBuilder.Configuration) configuration).getMaxSelectable();
        }
        return super.maxSelectable(configuration);
    }

    @Override
    protected String[] mimeTypes(ICustomPickerConfiguration configuration) {
        if (configuration instanceof WechatConfigrationBuilder.Configuration) {
            List<String> names = new ArrayList<>();
            for (MimeType type : ((WechatConfigrationBuilder.Configuration) configuration).getMimeTypes()) {
                names.add(type.toString());
            }
            return names.toArray(new String[0]);
        }
        return super.mimeTypes(configuration);
    }
}
