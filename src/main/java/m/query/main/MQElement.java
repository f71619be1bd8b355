/*
 * Wraps a single view for chained calls: the text, image, click, visibility and WebView setters
 * each return the same element. None checks the view's kind first, so calling one on the wrong
 * kind of view throws ClassCastException. Elements are made through MQManager.element, which may
 * build a subclass instead.
 */
package m.query.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One view and the calls made on it. Each call casts the view to the kind it needs.
 */
public class MQElement {
    protected MQManager $;
    private View view;

    public MQElement(MQManager $, View view) {
        this.$ = $;
        this.view = view;
    }

    public View toView() {
        return view;
    }

    public <T extends View> T toView(Class<T> viewClass) {
        // Class.cast lets a null view through and throws ClassCastException for any other kind of
        // view.
        return viewClass.cast(view);
    }

    public ImageView toImageView() {
        return (ImageView) view;
    }

    public RecyclerView toRecycleView() {
        return (RecyclerView) view;
    }

    public MQElement text(String text) {
        ((TextView) view).setText(text);
        return this;
    }

    public String text() {
        // Returns the shown text as a plain String, dropping any styling.
        return ((TextView) view).getText().toString();
    }

    public MQElement image(int resId) {
        ((ImageView) view).setImageResource(resId);
        return this;
    }

    public MQElement click(final MQOnClickListener listener) {
        // Replaces any earlier click listener on the view; the callback receives this element, not
        // the raw view.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MQElement.this is needed because plain this here means the anonymous listener.
                listener.onClick(MQElement.this);
            }
        });
        return this;
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public MQElement visible(int visibility) {
        view.setVisibility(visibility);
        return this;
    }

    /**
     * Lays the page out at the screen's width.
     */
    public MQElement webResponsive() {
        WebSettings settings = ((WebView) view).getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        return this;
    }

    /**
     * Turns JavaScript on and exposes the bridge's @JavascriptInterface methods as window.name.
     */
    public MQElement webJSInterface(Object bridge, String name) {
        WebView webView = (WebView) view;
        // These settings take effect for pages loaded afterwards, so they belong before the first
        // load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(bridge, name);
        return this;
    }

    public MQElement webLoadHtml(String html) {
        ((WebView) view).loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        return this;
    }

    public interface MQOnClickListener {
        void onClick(MQElement element);
    }
}
