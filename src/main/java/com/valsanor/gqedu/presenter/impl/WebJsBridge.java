/*
 * Exposes native actions to page JavaScript through @JavascriptInterface methods. These open
 * article, resource and lesson screens by id, open URLs in the in-app browser, show an image
 * gallery, forward events and update the pull-to-refresh state of the web browser screen. The load
 * callbacks and login do their work in a listener registered on the event name "" and fired
 * straight after registration. Refresh updates look up the current WebBrowserActivity and do
 * nothing when it is not found.
 */
package com.valsanor.gqedu.presenter.impl;

import android.webkit.JavascriptInterface;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.andview.refreshview.XRefreshViewHeader;
import com.awen.photo.photopick.controller.PhotoPagerConfig;
import com.valsanor.gqedu.network.AppComponent;
import com.valsanor.gqedu.presenter.contract.AppConfigContract;
import com.valsanor.gqedu.main.activity.ArticleDetailActivity;
import com.valsanor.gqedu.main.activity.BaseActivity;
import com.valsanor.gqedu.main.activity.LessonPlayerActivity;
import com.valsanor.gqedu.main.activity.LoginActivity;
import com.valsanor.gqedu.main.activity.ResourceActivity;
import com.valsanor.gqedu.main.activity.WebBrowserActivity;

import java.util.ArrayList;

import m.query.main.MQManager;
import m.query.manager.MQEventManager;
import m.query.manager.MQJavaScriptManager;

public class WebJsBridge extends MQJavaScriptManager {

    /**
     * Resolved when the bridge is constructed, after the superclass constructor has received the
     * manager. Only openUrlInApp uses it.
     */
    AppConfigContract appConfig = AppComponent.from($).appConfig();

    public WebJsBridge(MQManager $) {
        super($);
    }

    void setFooterMessage(String message) {
        // Any exception while reaching the footer view is caught and printed, so the JavaScript
        // call still returns when the layout lacks the expected refresh view.
        try {

            WebBrowserActivity webBrowserActivity = $.getActivity(WebBrowserActivity.class);

            if (webBrowserActivity != null) {

                webBrowserActivity.getWebLayout().toView(XRefreshView.class)
                        .getCustomFooterView(XRefreshViewFooter.class).setMessage(message);

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void article(String articleId) {
        // Opens the article screen from the current BaseActivity, passing the page's id through
        // unchanged.
        ArticleDetailActivity.open($.getActivity(BaseActivity.class), articleId);
    }

    void setHeaderMessage(String message) {

        // Same lookup as setFooterMessage but for the header view, with exceptions caught and
        // printed.
        try {

            WebBrowserActivity webBrowserActivity = $.getActivity(WebBrowserActivity.class);

            if (webBrowserActivity != null) {

                webBrowserActivity.getWebLayout().toView(XRefreshView.class)
                        .getCustomHeaderView(XRefreshViewHeader.class).setMessage(message);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the same message in the header and then in the footer.
     */
    void setRefreshMessage(String message) {
        setHeaderMessage(message);
        setFooterMessage(message);
    }

    @JavascriptInterface
    public void file(String resourceId) {
        ResourceActivity.open($.getActivity(BaseActivity.class), resourceId);
    }

    @JavascriptInterface
    public void fireEvent(final String eventName) {
        // Fires the page-supplied event name on the manager's event system unchanged.
        $.fireEvent(eventName);
    }

    @JavascriptInterface
    public void lesson(String lessonId) {
        LessonPlayerActivity.open($.getActivity(BaseActivity.class), lessonId);
    }

    @JavascriptInterface
    public void loadDone() {

        // Registers a listener on the event name "" and fires it at once, so the work runs through
        // the event manager rather than directly in this method. Only the load-more indicator is
        // stopped.
        $.setEvent("", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption eventOption) {
                WebBrowserActivity webBrowserActivity = $.getActivity(WebBrowserActivity.class);
                if (webBrowserActivity != null) {
                    webBrowserActivity.getWebLayout().refreshLoadMoreStop();
                }
            }
        });

        $.fireEvent("", true);

    }

    @JavascriptInterface
    public void loadError(final String message) {

        // Unlike loadDone, an error stops both load-more and pull-to-refresh and shows the page's
        // message in the header and footer.
        $.setEvent("", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption eventOption) {
                WebBrowserActivity webBrowserActivity = $.getActivity(WebBrowserActivity.class);
                if (webBrowserActivity != null) {
                    webBrowserActivity.getWebLayout().refreshLoadMoreStop();
                    webBrowserActivity.getWebLayout().refreshStop();

                    setRefreshMessage(message);
                }
            }
        });

        $.fireEvent("", true);

    }

    @JavascriptInterface
    public void loadSuccess() {

        // Same handling as loadDone: only the load-more indicator is stopped.
        $.setEvent("", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption eventOption) {
                WebBrowserActivity webBrowserActivity = $.getActivity(WebBrowserActivity.class);
                if (webBrowserActivity != null) {
                    webBrowserActivity.getWebLayout().refreshLoadMoreStop();
                }
            }
        });

        $.fireEvent("", true);

    }

    @JavascriptInterface
    public void login() {

        $.setEvent("", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption eventOption) {
                // The login screen opens from the current BaseActivity when the event fires.
                LoginActivity.open($.getActivity(BaseActivity.class));
            }
        });

        $.fireEvent("", true);

    }

    @JavascriptInterface
    public void openUrlInApp(String url) {
        // Delegates to openWebPage, so the URL opens in WebBrowserActivity rather than in an
        // external browser.
        appConfig.openWebPage(url);
    }

    @JavascriptInterface
    public void showImage(String listString, int position) {

        // The list arrives as one comma-separated string; for example, "a.jpg,b.jpg" yields two
        // URLs. A URL that itself contains a comma is split into two entries.
        String[] sourceStrArray = listString.split(",");

        ArrayList<String> imageUrls = new ArrayList<>();

        for (String url : sourceStrArray) {
            imageUrls.add(url);
        }

        PhotoPagerConfig.Builder imagePreview = new PhotoPagerConfig.Builder($.getActivity());
        imagePreview.setBigImageUrls(imageUrls);
        // position selects the entry of imageUrls that the viewer opens on.
        imagePreview.setPosition(position);
        imagePreview.setSaveImage(true);
        imagePreview.build();


    }

}
