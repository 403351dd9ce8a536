/*
 * Runs a 3-D Secure challenge in a WebView. authorize posts MD, PaReq and TermUrl to the issuer
 * page; when navigation reaches the postback URL, a script sends the page HTML back through the
 * JavaScript bridge. completeAuthorization pulls the MD and PaRes input values out of that HTML
 * and passes them to the listener. The flags urlReturned and postbackHandled stop one postback
 * from being handled twice. authorize clears them, and so does completion when a listener is set.
 * Set the listener before authorize to receive both callbacks.
 */
package ru.garvefen.mobilebanksdk.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 3-D Secure authorization WebView
 */

public class Secure3DView extends WebView {

    private boolean urlReturned = false;
    /**
     * Used when authorize gets no postback URL. It is matched as a case-insensitive substring of
     * each URL the view navigates to.
     */
    private String postbackUrl = "https://www.google.com";
    private boolean postbackHandled = false;
    private Secure3dAuthorizationListener authorizationListener = null;

    public Secure3DView(Context context) {
        super(context);
        initUI();
    }

    public Secure3DView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public Secure3DView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    public Secure3DView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    /**
     * Name the bridge is registered under, which the injected script also uses to reach it through
     * window.
     */
    private static String JavaScriptNS = "D3SJS";

    private void initUI() {
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setSupportZoom(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        getSettings().setUseWideViewPort(true);
        // Only methods annotated with @JavascriptInterface, here processHTML, can be called from
        // page scripts on API 17 and later.
        addJavascriptInterface(new D3SJSInterface(), JavaScriptNS);
        setWebViewClient(new WebViewClient() {

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels navigation to the postback URL and instead runs the
                // script on the page currently shown.
                if (!postbackHandled && url.toLowerCase().contains(postbackUrl.toLowerCase())) {
                    postbackHandled = true;
                    view.loadUrl(String.format("javascript:window.%s.processHTML(document.getElementsByTagName('html')[0].innerHTML);", JavaScriptNS));
                    return true;
                } else
                    return super.shouldOverrideUrlLoading(view, url);
            }

            public void onPageStarted(WebView view, String url, Bitmap facIcon) {
                // Catches loads that skip shouldOverrideUrlLoading, such as a form POST to the
                // postback URL. postbackHandled stops either hook from sending the HTML a second
                // time.
                if (!urlReturned && !postbackHandled) {
                    if (url.toLowerCase().contains(postbackUrl.toLowerCase())) {
                        postbackHandled = true;
                        view.loadUrl(String.format("javascript:window.%s.processHTML(document.getElementsByTagName('html')[0].innerHTML);", JavaScriptNS));
                        urlReturned = true;
                    } else super.onPageStarted(view, url, facIcon);
                }
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (failingUrl.startsWith(postbackUrl)) {
                }
            }

            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });
        setWebChromeClient(new WebChromeClient() {

            public void onProgressChanged(WebView view, int progress) {
                if (authorizationListener != null) {
                }
            }
        });
    }

    private void completeAuthorization(String html) {
        String md = "";
        String paRes = "";
        // Extraction takes two steps. First it finds the whole input tag whose name is exactly
        // "MD" or "PaRes" in double quotes, preceded by a space. Then it reads that tag's
        // double-quoted value attribute, also preceded by a space. For <input type="hidden"
        // name="MD" value="abc"> the tag is found and md becomes "abc". A missing tag leaves an
        // empty string, and values are not HTML-unescaped.
        Matcher m1 = mdFinder.matcher(html);
        Matcher m2 = paresFinder.matcher(html);
        if (m1.find()) md = m1.group(1);
        if (m2.find()) paRes = m2.group(1);
        if (!TextUtils.isEmpty(md)) {
            Matcher m1_1 = valuePattern.matcher(md);
            if (m1_1.find()) md = m1_1.group(1);
        }
        if (!TextUtils.isEmpty(paRes)) {
            Matcher m2_1 = valuePattern.matcher(paRes);
            if (m2_1.find()) paRes = m2_1.group(1);
        }
        if (authorizationListener != null) {
            // Flags are cleared before the callback, so the listener can start a new authorization
            // from inside it.
            urlReturned = false;
            postbackHandled = false;
            authorizationListener.onAuthorizationCompleted(md, paRes);
        }
    }

    private static Pattern mdFinder = Pattern.compile(".*?(<input[^<>]* name=\\\"MD\\\"[^<>]*>).*?");
    private static Pattern paresFinder = Pattern.compile(".*?(<input[^<>]* name=\\\"PaRes\\\"[^<>]*>).*?");
    private static Pattern valuePattern = Pattern.compile(".*? value=\\\"(.*?)\\\"");

    public class D3SJSInterface {

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void processHTML(String html) {
            // Scripts call in on the bridge's own thread; the flags and the listener belong to the
            // main thread.
            post(() -> completeAuthorization(html));
        }

    }

    public void setAuthorizationListener(Secure3dAuthorizationListener authorizationListener) {
        this.authorizationListener = authorizationListener;
    }

    public void authorize(String url, String md, String paReq) {
        // Keeps the postback URL from an earlier call, or the default.
        authorize(url, md, paReq, null);
    }

    public void authorize(String url, String md, String paReq, String postbackUrl) {
        urlReturned = false;
        postbackHandled = false;
        if (authorizationListener != null)
            authorizationListener.onAuthorizationStarted(this);
        // An empty or null postback URL leaves the previous one in place rather than restoring the
        // default.
        if (!TextUtils.isEmpty(postbackUrl))
            this.postbackUrl = postbackUrl;
        String postData;
        try {
            // Each value is URL-encoded as UTF-8, so a space in md becomes '+', and Locale.US
            // keeps the format independent of the device locale. The TermUrl sent is the same URL
            // the view later watches for.
            postData = String.format(Locale.US, "MD=%1$s&TermUrl=%2$s&PaReq=%3$s",
                    URLEncoder.encode(md, "UTF-8"),
                    URLEncoder.encode(this.postbackUrl, "UTF-8"),
                    URLEncoder.encode(paReq, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this is not expected to be reached.
            throw new RuntimeException(e);
        }
        // postUrl sends the bytes as a form-encoded POST; after encoding they are plain ASCII.
        postUrl(url, postData.getBytes());
    }
}
