// Stand-in for XRefreshView (not served by any registry): only the members this app calls.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

// Holds its child between a header and a footer; stopping a refresh or a load more hides them.
public class XRefreshView extends LinearLayout {

    XRefreshViewHeader header;

    XRefreshViewFooter footer;

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new XRefreshViewHeader(context);
        footer = new XRefreshViewFooter(context);
        addView(header);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(footer);
    }

    public <T> T getCustomHeaderView(Class<T> c) {
        return c.cast(header);
    }

    public <T> T getCustomFooterView(Class<T> c) {
        return c.cast(footer);
    }

    public void stopRefresh() {
        header.setVisibility(GONE);
    }

    public void stopLoadMore() {
        footer.setVisibility(GONE);
    }
}
