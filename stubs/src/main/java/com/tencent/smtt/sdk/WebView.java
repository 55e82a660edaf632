// Stand-in for the Tencent TBS (X5) WebView (com.tencent.smtt.sdk.WebView). Like the real one without a
// downloaded X5 core, it is a FrameLayout wrapping a system android.webkit.WebView and delegating to it;
// unlike the real jar it starts no TBS thread and contacts no Tencent host.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WebView extends FrameLayout {

    private final android.webkit.WebView systemWebView;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        systemWebView = new android.webkit.WebView(context);
        addView(systemWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void loadData(String data, String mimeType, String encoding) {
        systemWebView.loadData(data, mimeType, encoding);
    }
}
