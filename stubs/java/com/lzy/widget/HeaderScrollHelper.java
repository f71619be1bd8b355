// Stand-in for HeaderViewPager's HeaderScrollHelper (not served by any registry): only the members this app calls.
package com.lzy.widget;

import android.view.View;

public class HeaderScrollHelper {

    public interface ScrollableContainer {
        View getScrollableView();
    }
}
