/*
 * Keeps one WebView inside a full-screen FrameLayout laid over the Unity activity's content, and
 * lets callers create, remove, position, show, hide and navigate it. Every view change is posted
 * to the UI thread with runOnUiThread. The isInit flag is set on the calling thread, so
 * initWebView must come first; until then the other methods log an error and do nothing. The
 * webView and layout fields are shared by these posted tasks, which create and tear down the
 * views.
 */
package com.melneto.android.plugin.webview;

import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

public final class WebViewFactory {
    // 单例模式
    private static class WebViewFactoryHolder {
        /**
         * Holder idiom: the instance is built the first time getInstance touches the holder class,
         * and JVM class initialization makes that happen exactly once.
         */
        private static final WebViewFactory instance = new WebViewFactory();
    }
    public static WebViewFactory getInstance() {
        return WebViewFactoryHolder.instance;
    }
    private WebViewFactory() {
        layout = null;
        isInit = false;
    }

    private WebView            webView;
    private FrameLayout        layout;
    private boolean            isInit;
    /**
     * Creates the view as GONE, so nothing shows until setWebViewVisibility(true). A plain
     * WebViewClient keeps link navigation inside this view rather than handing it to another app.
     * JavaScript is enabled and zoom is off.
     */
    private WebView CreateWebView() {
        WebView webView = new WebView(UnityPlayer.currentActivity);
        webView.setVisibility(View.GONE);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        webView.setBackgroundColor(Color.GRAY);
        WebSettings s = webView.getSettings();
        s.setSupportZoom(false);
        s.setJavaScriptEnabled(true);
        s.setPluginState(WebSettings.PluginState.ON);
        return webView;
    }

    public void initWebView()
    {
        // Repeated calls return early, so a second init never stacks another layout on the
        // activity.
        if(isInit) {
            Log.e("UnityBridge", "do not need init");
            return;
        }

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Views are built only when none exist, so an extra queued init task adds nothing.
                if(WebViewFactory.this.webView == null) {
                    WebViewFactory.this.webView = WebViewFactory.this.CreateWebView();
                    WebViewFactory.this.layout = new FrameLayout(UnityPlayer.currentActivity);
                    UnityPlayer.currentActivity.addContentView(WebViewFactory.this.layout,
                            new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
                    WebViewFactory.this.layout.setFocusable(true);
                    WebViewFactory.this.layout.setFocusableInTouchMode(true);
                    WebViewFactory.this.layout.addView(WebViewFactory.this.webView, new FrameLayout.LayoutParams(
                            LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, Gravity.NO_GRAVITY));
                }
            }
        });
        // Set right after posting, before the task may have run; tasks posted later by the other
        // methods queue behind it on the UI thread, so they find the views already created.
        isInit = true;
    }

    public void destroyWebView() {
        if(!isInit) {
            Log.e("UnityBridge", "do not need destory");
            return;
        }
        // The WebView is taken out of the layout and destroyed first, then the layout is detached
        // from its parent, the activity content it was added to. The removal queues behind the
        // posted init task, so it finds the views that task created.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (WebViewFactory.this.webView != null) {
                    WebViewFactory.this.layout.removeView(WebViewFactory.this.webView);
                    WebViewFactory.this.webView.destroy();
                    WebViewFactory.this.webView = null;
                }
                ((ViewGroup) WebViewFactory.this.layout.getParent()).removeView(WebViewFactory.this.layout);
            }
        });
        // Cleared right after posting, so initWebView can run again afterwards.
        isInit = false;
    }

    public void setWebViewMargins(final int left, final int top, final int right, final int bottom)
    {
        // Margins are in pixels and inset the view from the full-size layout; for example, (0,
        // 100, 0, 0) leaves a 100-pixel strip above the page.
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, Gravity.NO_GRAVITY);
        params.setMargins(left, top, right, bottom);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!isInit) {
                    Log.e("UnityBridge", "must be call initWebView ");
                    return;
                }
                webView.setLayoutParams(params);
            }
        });
    }

    public void setWebViewVisibility(final boolean visibility)
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!isInit) {
                    Log.e("UnityBridge", "must be call initWebView ");
                    return;
                }
                // Showing also gives focus to the layout and then to the WebView, so it takes key
                // and touch input; hiding uses GONE, as at creation.
                if(visibility) {
                    webView.setVisibility(View.VISIBLE);
                    layout.requestFocus();
                    webView.requestFocus();
                }
                else {
                    webView.setVisibility(View.GONE);
                }
            }
        });
    }

    public void loadUrl(final String url)
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!isInit) {
                    Log.e("UnityBridge", "must be call initWebView ");
                    return;
                }
                webView.loadUrl(url);
            }
        });
    }
}
