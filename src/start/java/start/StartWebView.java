package start;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

/**
 * The start's WebView. It keeps the page it shows and answers getUrl with it, as a device's WebView does (Robolectric
 * remembers only the last URL, and javascript: calls follow each page), and, as no JavaScript runs here, the page answers every script the app evaluates with nothing.
 */
@Implements(WebView.class)
public class StartWebView extends ShadowWebView {

    private String page;

    /** As a device's WebView: the page shown, which a javascript: call does not change. */
    @Implementation
    @Override
    protected String getUrl() {
        return page;
    }

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (url != null && url.startsWith("http")) page = url;
        super.loadUrl(url, additionalHttpHeaders);
    }

    @Implementation
    @Override
    protected void loadUrl(String url) {
        if (url != null && url.startsWith("http")) page = url;
        super.loadUrl(url);
    }

    @Implementation
    @Override
    protected void evaluateJavascript(String script, final ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onReceiveValue("");
                }
            });
        }
    }
}
