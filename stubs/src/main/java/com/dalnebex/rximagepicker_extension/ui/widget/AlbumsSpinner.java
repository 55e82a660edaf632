// Stand-in for RxImagePicker 2.x's album drop-down (com.dalnebex.rximagepicker_extension.ui.widget.AlbumsSpinner,
// after Matisse's), which no registry serves. Only what the app's WechatAlbumsSpinner subclass uses:
// the popup, the selection listener field and onItemSelected, which closes the popup on the choice.
package com.dalnebex.rximagepicker_extension.ui.widget;

import android.content.Context;
import android.support.v7.widget.ListPopupWindow;
import android.widget.AdapterView;

public class AlbumsSpinner {

    protected ListPopupWindow mListPopupWindow;
    protected AdapterView.OnItemSelectedListener mOnItemSelectedListener;

    public AlbumsSpinner() {
    }

    protected void onItemSelected(Context context, int position) {
        if (mListPopupWindow != null) {
            mListPopupWindow.setSelection(position);
            mListPopupWindow.dismiss();
        }
    }
}
