/*
 * Wraps the pull-to-refresh layout of the web browser screen, so callers can end a refresh or a
 * load-more by casting the view to XRefreshView.
 */
package com.valsanor.gqedu.main;

import android.view.View;

import com.andview.refreshview.XRefreshView;

import m.query.main.MQManager;

// the element of WebBrowserActivity's XRefreshView
public class WebLayoutElement extends ProElement {

    public WebLayoutElement(MQManager $, View view) {
        super($, view);
    }

    public void refreshStop() {
        toView(XRefreshView.class).stopRefresh();
    }

    public void refreshLoadMoreStop() {
        toView(XRefreshView.class).stopLoadMore();
    }
}
