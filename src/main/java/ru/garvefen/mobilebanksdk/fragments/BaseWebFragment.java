/*
 * Hosts a JavaScript-enabled WebView in a fixed layout and switches between a loading placeholder
 * and the page. onCreateView inflates the layout. onViewCreated then binds the views and installs
 * a WebViewClient whose page-finished and SSL callbacks drive setViewVisibility. Subclasses call
 * loadUrl or loadUrlWithDialog only after onViewCreated, because webView is assigned there. An
 * optional ProgressDialog can replace the placeholder, and it is dismissed when a page finishes.
 */
package ru.garvefen.mobilebanksdk.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.helpers.DialogHelper;

public abstract class BaseWebFragment extends BaseFragmentActivity {

    private WebView webView;
    /**
     * Holds the loading placeholder (loading_view), not the web view; it is visible while a page
     * loads without a progress dialog.
     */
    private View webViewLayout;
    private ProgressDialog progressDialog;

    private void bindViews(View view) {
        this.webView = (WebView) view.findViewById(R.id.web_view);
        this.webViewLayout = view.findViewById(R.id.loading_view);
    }

    /**
     * true hides the page and shows the placeholder; false shows the page, hides the placeholder
     * and dismisses any stored progress dialog.
     */
    private void setViewVisibility(boolean activeDialog) {
        webView.setVisibility(activeDialog ? View.INVISIBLE : View.VISIBLE);
        webViewLayout.setVisibility(activeDialog ? View.VISIBLE : View.INVISIBLE);

        // The dialog is only dismissed when loading ends, never when the placeholder is shown.
        if (!activeDialog && progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);

        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each finished load reveals the page and closes the dialog passed to the last
                // loadUrlWithDialog call.
                setViewVisibility(false);
            }

            // Lets the user decide whether to continue despite the certificate error.
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                DialogHelper.showDialogCancelable(getContext(), R.string.ssl_error_dialog_title, R.string.ssl_error_dialog_message
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.proceed();
                                setViewVisibility(true);
                                webView.reload();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                                setViewVisibility(false);
                            }
                        }, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                handler.cancel();
                                setViewVisibility(false);
                            }
                        });
            }
        });

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Final, so subclasses cannot swap in a layout lacking the web_view and loading_view ids
        // that bindViews looks up.
        return inflater.inflate(R.layout.fragment_web_view, container, false);
    }

    protected void loadUrl(String url) {
        loadUrlWithDialog(url, null);
    }

    protected void loadUrlWithDialog(String url, ProgressDialog progressDialog) {
        // Overwritten on every call, so loadUrl's null also clears an earlier dialog and keeps it
        // from being dismissed later.
        this.progressDialog = progressDialog;
        // With a dialog, the placeholder is not shown and the views keep their current visibility
        // until the page finishes.
        if (progressDialog == null) {
            setViewVisibility(true);
        }
        // Throws NullPointerException if called before onViewCreated has bound webView.
        webView.loadUrl(url);
    }
}
