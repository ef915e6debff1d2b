/*
 * Sets its own WebViewClient and WebChromeClient in the constructor and turns their events into
 * WebViewUiCallback calls. For one load the order is: loadUrl reports onLoadStart, then
 * onPageStarted, progress updates, onPageShown and onPageFinished. onPageLoaded follows only when
 * no main-frame error occurred. mError links the error callback to the finish callback of the same
 * page. Every call checks for a null callback, so the view works before one is set. Subclasses get
 * progress through onProgressChanged.
 */
package panda.keyboard.emoji.commercial.earncoin.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView that tells its screen what the page does through a {@link WebViewUiCallback}.
 */
public class KWebView extends WebView {

    public interface WebViewUiCallback {
        void onPageFinished(boolean isError);

        void onPageStarted(String url);

        void onProgressChanged(int progress);

        void onLoadStart();

        void onPageLoaded();

        void onPageShown();

        void onNetworkError();

        void onLoadResource(String url);

        boolean shouldOverrideUrlLoading(String url);
    }

    private WebViewUiCallback mCallback;
    /**
     * Set by a main-frame error and cleared when the next page starts, so it applies to one page
     * load.
     */
    private boolean mError;

    public KWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Cleared at each start so an earlier failure does not mark the new page as
                // failed.
                mError = false;
                if (mCallback != null) {
                    mCallback.onPageStarted(url);
                }
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                // onPageCommitVisible and the error overload below take effect from API 23; older
                // systems never call them.
                if (mCallback != null) {
                    mCallback.onPageShown();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mCallback != null) {
                    // Always reports the finish, with the error flag; the success event follows
                    // only for pages without a main-frame error.
                    mCallback.onPageFinished(mError);
                    if (!mError) {
                        mCallback.onPageLoaded();
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors for subresources such as an image leave the page counted as loaded; only
                // the main document's failure counts.
                if (request.isForMainFrame()) {
                    mError = true;
                    if (mCallback != null) {
                        mCallback.onNetworkError();
                    }
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                if (mCallback != null) {
                    mCallback.onLoadResource(url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // With no callback, or when the callback returns false, the WebView loads the url
                // itself.
                return mCallback != null && mCallback.shouldOverrideUrlLoading(url);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The subclass hook runs before the screen's callback.
                KWebView.this.onProgressChanged(newProgress);
                if (mCallback != null) {
                    mCallback.onProgressChanged(newProgress);
                }
            }
        });
    }

    public void setWebViewUiCallback(WebViewUiCallback callback) {
        mCallback = callback;
    }

    /**
     * Only this overload reports onLoadStart; other ways of loading, such as loadData, go straight
     * to the WebView.
     */
    @Override
    public void loadUrl(String url) {
        if (mCallback != null) {
            mCallback.onLoadStart();
        }
        super.loadUrl(url);
    }

    /** Load progress, 0-100. */
    protected void onProgressChanged(int progress) {
    }
}
