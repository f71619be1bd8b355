// Stand-in for XRefreshView's XRefreshViewFooter (not served by any registry): only the members this app calls.
package com.andview.refreshview;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class XRefreshViewFooter extends TextView {

    public XRefreshViewFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
    }

    public void setMessage(String message) {
        setText(message);
        setVisibility(VISIBLE);
    }
}
