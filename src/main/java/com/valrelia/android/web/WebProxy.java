/*
 * Wraps a WebView and its hosting Activity so callers can load pages, run page JavaScript
 * functions, show or hide the view, and close the page. A Builder creates it, registering each
 * JavaScript interface object on the WebView and handing the new proxy to those implementing
 * IJavaScriptBridge, so page calls such as close can reach finish here. onDestroy releases the
 * WebView and Activity; afterwards isDestroy is true and the null-guarded methods do nothing.
 */
package com.valrelia.android.web;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.core.util.Pair;

import com.valrelia.android.activity.H5ResetPasswordActivity;
import com.valrelia.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @Description: H5 方法代理
 */
public class WebProxy {
    private String targetUrl;
    private Activity mActivity;
    private WebView mWebView;

    private WebProxy(Activity activity, WebView mWebView) {
        this.mActivity = activity;
        this.mWebView = mWebView;
    }

    /**
     * Wraps a no-argument call in try/catch so a missing function only logs to the console; for
     * method goBack the script is
     * javascript:try{goBack();}catch(error){console.error('error:'+error.message);}. KitKat and
     * later run it with evaluateJavascript and discard the result, while older versions load it as
     * a javascript: URL.
     */
    public void evaluateJavascript(String method) {
        String script = "javascript:" +
                "try{" +
                method + "();" +
                "}catch(error){console.error('error:'+error.message);}";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                mWebView.evaluateJavascript(script, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                    }
                });
            } catch (Exception e) {
                LogUtils.printExceptionStackTrace(e);
            }
        } else {
            try {
                mWebView.loadUrl(script);
            } catch (Exception e) {
                LogUtils.printExceptionStackTrace(e);
            }
        }
    }

    /**
     * Passes every argument as a single-quoted string: method f with params ("a", 1) gives
     * f('a','1'), with the trailing comma removed by deleteCharAt; null params give f().
     */
    private void evaluateJavascript(String method, Object... params) {
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:");
        sb.append("try{");
        sb.append(method).append('(');
        if (params != null) {
            for (Object param : params) {
                sb.append('\'').append(param.toString()).append('\'').append(',');
            }
            sb.deleteCharAt(sb.length() - 1);
        }

        sb.append(");");
        sb.append("}catch(error){");
        sb.append("console.error('error:'+error.message);}");

        String script = sb.toString();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                mWebView.evaluateJavascript(script, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                    }
                });
            } catch (Exception e) {
                LogUtils.printExceptionStackTrace(e);
            }
        } else {
            try {
                mWebView.loadUrl(script);
            } catch (Exception e) {
                LogUtils.printExceptionStackTrace(e);
            }
        }
    }

    /**
     * With raw true the page is closed at once; otherwise the page's goBack function decides what
     * back does.
     */
    public void onBackPressed(boolean raw) {
        if (raw) {
            finish();
        } else {
            evaluateJavascript("goBack");
        }
    }

    public void onBackPressed() {
        onBackPressed(false);
    }

    public void setBlank() {
        load("about:blank");
    }

    /**
     * resolve memory leak.
     * <p>
     * just use only when the proxy will be destroy.
     */
    public void onDestroy() {
        // Removes the WebView from its parent before destroying it, then clears both references so
        // isDestroy reports true and show, hide and load(url) become no-ops.
        if (mWebView != null) {
            ViewParent viewParent = mWebView.getParent();
            if (viewParent != null) {
                ViewGroup parent = (ViewGroup) viewParent;
                parent.removeView(mWebView);
            }

            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }

        mActivity = null;
    }

    /**
     * 显示WebView
     */
    public void show() {
        if (mWebView != null)
            mWebView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏WebView
     */
    public void hide() {
        if (mWebView != null)
            mWebView.setVisibility(View.GONE);
    }

    public void load(String url) {
        if (mWebView != null)
            mWebView.loadUrl(url);
    }


    /**
     * 重新加载WebView
     */
    public void reload() {

        // Skips reload once destroyed or while the Activity is finishing.
        if (isDestroy()) {
            return;
        }

        mWebView.reload();
    }

    public void setUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    /**
     * Loads the URL stored by setUrl, which build sets from loadWith.
     */
    public void load() {
        mWebView.loadUrl(targetUrl);
    }

    public boolean isDestroy() {
        return mWebView == null || mActivity == null || mActivity.isFinishing();
    }

    /**
     * 关闭当前页面
     */
    public void finish() {
        // H5ResetPasswordActivity is closed through its onFinishAll instead of a plain finish.
        if (mActivity instanceof H5ResetPasswordActivity) {
            ((H5ResetPasswordActivity) mActivity).onFinishAll();
        } else {
            mActivity.finish();
        }
    }

    /**
     * web proxy builder
     */
    public static class Builder {
        private Activity mActivity;
        private WebView mWebView;

        private String targetUrl;
        /**
         * Starts as the immutable empty list, so addJavascriptInterface calls initList to swap in
         * an ArrayList before its first add.
         */
        private List<Pair<Object, String>> mJSList = Collections.emptyList();

        public Builder(Activity activity, WebView webView) {
            this.mActivity = activity;
            this.mWebView = webView;
        }

        /**
         * add the javascript,which one has been annotated {@link android.webkit.JavascriptInterface} and object implements {@link IJavaScriptBridge}
         */
        public Builder addJavascriptInterface(Object obj, String interfaceName) {
            initList();
            mJSList.add(new Pair<>(obj, interfaceName));
            return this;
        }

        public Builder loadWith(String targetUrl) {
            this.targetUrl = targetUrl;

            return this;
        }

        public WebProxy build() {
            WebProxy proxy = new WebProxy(mActivity, mWebView);
            // Each bridge is attached to the proxy before the object is registered on the WebView
            // under its name, so its finish target exists by the time page code can call it.
            for (Pair<Object, String> item : mJSList) {
                if (item.first instanceof IJavaScriptBridge) {
                    ((IJavaScriptBridge) item.first).attach(proxy);  // attach the web proxy to implemented object in order to use {@link WebProxy#finish()}
                }
                mWebView.addJavascriptInterface(item.first, item.second);
            }
            proxy.setUrl(targetUrl);
            return proxy;
        }

        private void initList() {
            // Only the shared empty list is replaced; once an item is added the list is non-empty
            // and later calls keep it.
            if (mJSList.isEmpty()) {
                mJSList = new ArrayList<>();
            }
        }


    }

}
