/*
 * Sets up the album list popup as a modal ListPopupWindow as wide as the screen in pixels, and
 * hands each row click to the inherited onItemSelected with the row index before any registered
 * listener.
 */
package com.dalnebex.rximagepicker_extension_wechat.ui.widget

import android.content.Context
import android.support.v7.widget.ListPopupWindow
import android.view.View
import android.widget.AdapterView

import com.dalnebex.rximagepicker_extension.ui.widget.AlbumsSpinner

class WechatAlbumsSpinner(context: Context) : AlbumsSpinner() {

    init {
        this.mListPopupWindow = ListPopupWindow(context)
        mListPopupWindow.isModal = true
        mListPopupWindow.setContentWidth(context.resources.displayMetrics.widthPixels)
        mListPopupWindow
                .setOnItemClickListener(AdapterView.OnItemClickListener { adapterView, view, i, l ->
            onItemSelected(adapterView.context, i)
            // The listener is optional; without one, only the inherited selection handling runs.
            if (mOnItemSelectedListener != null) {
                mOnItemSelectedListener!!.onItemSelected(adapterView, view, i, l)
            }
        })
    }
}
