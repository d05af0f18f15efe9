/*
 * WebView that carries out a 3-D Secure authorization. postAuthorization posts MD, PaReq and the
 * term URL to the given address, then the WebViewClient watches navigation until the term URL is
 * reached. At that point it injects script that hands the page HTML to the JavaScript bridge. The
 * bridge pulls the MD and PaRes input values out with regular expressions and reports them to the
 * listener. The completed and intercepting flags are reset for each attempt and guard the capture
 * while it is running.
 */
package ru.garvefen.mobilebanksdk.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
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

public class Secure3DView extends WebView {

    /**
     * Each of the first two patterns captures a whole input tag named MD or PaRes, and
     * valuePattern then takes the double-quoted value attribute from that tag. The name attribute
     * must be double-quoted and preceded by a space to match.
     */
    private static Pattern mdPattern = Pattern.compile(".*?(<input[^<>]* name=\\\"MD\\\"[^<>]*>).*?");
    private static Pattern paResPattern = Pattern.compile(".*?(<input[^<>]* name=\\\"PaRes\\\"[^<>]*>).*?");
    private static Pattern valuePattern = Pattern.compile(".*? value=\\\"(.*?)\\\"");

    private boolean completed = false;
    private String termUrl = "https://www.google.com";
    private volatile boolean intercepting = false;
    private static String jsInterfaceName = "D3SJS";
    private AuthorizationListener authorizationListener = null;

    private static String getJsInterfaceName() {
        return jsInterfaceName;
    }

    /**
     * Matches when scheme and host agree case-insensitively, the ports are equal, and the
     * lowercased path starts with the term path. Query and fragment are ignored. For example, a
     * term path /return accepts /Return/ok but not /ret. An explicit port never equals an omitted
     * one, because Uri reports -1 for the latter.
     */
    private boolean isTermUrl(String url) {
        if (url == null || termUrl == null)
            return false;
        Uri target = Uri.parse(url);
        Uri term = Uri.parse(termUrl);
        if (target.getScheme() == null || target.getHost() == null
                || !target.getScheme().equalsIgnoreCase(term.getScheme())
                || !target.getHost().equalsIgnoreCase(term.getHost())
                || target.getPort() != term.getPort())
            return false;
        // A missing term path becomes empty, which accepts every path on that host.
        String termPath = term.getPath() == null ? "" : term.getPath().toLowerCase();
        String path = target.getPath() == null ? "" : target.getPath().toLowerCase();
        return path.startsWith(termPath);
    }

    private void parseHtmlForAuth(String html) {
        Matcher mdMatcher = mdPattern.matcher(html);
        Matcher paResMatcher = paResPattern.matcher(html);

        // A field that is not found becomes an empty string, so the listener can receive an empty
        // MD or PaRes.
        String md = mdMatcher.find() ? mdMatcher.group(1) : "";
        String paRes = paResMatcher.find() ? paResMatcher.group(1) : "";

        if (!TextUtils.isEmpty(md)) {
            Matcher valueMatcher = valuePattern.matcher(md);
            if (valueMatcher.find())
                md = valueMatcher.group(1);
        }

        if (!TextUtils.isEmpty(paRes)) {
            Matcher valueMatcher = valuePattern.matcher(paRes);
            if (valueMatcher.find())
                paRes = valueMatcher.group(1);
        }

        // Both flags are cleared before the listener is notified, so the callback can start a new
        // authorization on this view.
        if (authorizationListener != null) {
            this.completed = false;
            this.intercepting = false;
            authorizationListener.onAuthorizationResult(md, paRes);
        }
    }


    /**
     * Page script reaches this object under the interface name. WebView runs these calls off the
     * UI thread, and intercepting is volatile so that the UI thread's write is visible here.
     */
    public class JsHtmlBridge {
        @JavascriptInterface
        public void processHTML(String html) {
            // Calls made outside an active capture are ignored, including any the page makes on
            // its own.
            if (!intercepting || html == null)
                return;
            parseHtmlForAuth(html);
        }
    }


    private void setupWebView() {
        // Script must be enabled for both the issuer pages and the injected javascript: URL.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setSupportZoom(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        getSettings().setUseWideViewPort(true);
        // The interface is registered before any page loads, so the injected script can reach it
        // on window.
        addJavascriptInterface(new JsHtmlBridge(), Secure3DView.getJsInterfaceName());

        setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // This hook is one of two entry points to capture. Only this one sets completed,
                // which blocks later page starts until a new authorization resets it.
                if (!completed && !intercepting) {
                    if (isTermUrl(url)) {
                        intercepting = true;
                        // Passes the innerHTML of the html element to JsHtmlBridge.processHTML.
                        view.loadUrl(String.format("javascript:window.%s.processHTML(document.getElementsByTagName('html')[0].innerHTML);", getJsInterfaceName()));
                        completed = true;
                    } else {
                        super.onPageStarted(view, url, favicon);
                    }
                }
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                failingUrl.startsWith(termUrl);
            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels loading the term URL, so the injected script reads the
                // page that is still displayed. The intercepting flag keeps this hook and
                // onPageStarted from both injecting.
                if (!intercepting) {
                    if (isTermUrl(url)) {
                        intercepting = true;
                        view.loadUrl(String.format("javascript:window.%s.processHTML(document.getElementsByTagName('html')[0].innerHTML);", getJsInterfaceName()));
                        return true;
                    } else
                        return super.shouldOverrideUrlLoading(view, url);
                } else
                    return super.shouldOverrideUrlLoading(view, url);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
    }


    /**
     * Reuses the current term URL, which is either kept from an earlier custom value or the
     * field's initial one.
     */
    public void authorize(String url, String MD, String PaReq) {
        this.postAuthorization(url, MD, PaReq, null);
    }


    /**
     * MD and PaReq must be non-null, because URLEncoder.encode throws on null.
     */
    public void postAuthorization(String url, String MD, String PaReq, String customTermUrl) {
        // Resetting both flags first lets the same view be reused for a new attempt.
        this.completed = false;
        this.intercepting = false;

        if (this.authorizationListener != null) {
            this.authorizationListener.onAuthorizationStarted(this);
        }

        // A custom term URL stays in effect for later calls, including authorize.
        if (!TextUtils.isEmpty(customTermUrl))
            this.termUrl = customTermUrl;

        String postData;
        try {
            // The body is form-encoded, so a space becomes a plus sign; for example, MD "a b" is
            // sent as MD=a+b.
            postData = String.format(Locale.US, "MD=%1$s&TermUrl=%2$s&PaReq=%3$s",
                    URLEncoder.encode(MD, "UTF-8"),
                    URLEncoder.encode(this.termUrl, "UTF-8"),
                    URLEncoder.encode(PaReq, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // The platform is required to support UTF-8, so this branch is not expected to run.
            throw new RuntimeException(e);
        }

        // After URL encoding the body is pure ASCII, so the default charset used by getBytes does
        // not change the bytes.
        postUrl(url, postData.getBytes());
    }



    public Secure3DView(Context context) {
        super(context);
        this.setupWebView();
    }


    public Secure3DView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setupWebView();
    }


    public Secure3DView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setupWebView();
    }


    public Secure3DView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr);
        this.setupWebView();
    }



    /**
     * Set the listener before calling authorize, otherwise the start callback is missed.
     */
    public void setAuthorizationListener(AuthorizationListener authorizationListener) {
        this.authorizationListener = authorizationListener;
    }
}
