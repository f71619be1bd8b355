// Stand-in for FlycoTabLayout's SlidingTabLayout (not served by any registry): only the members this app calls.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends HorizontalScrollView {

    LinearLayout tabsContainer;

    /**
     * Unlike FlycoTabLayout, which reads its indicator and text-colour attributes from attrs, this
     * stub passes them only to the scroll view.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    // One TextView tab per page title; a tap selects that page, the selected tab is marked.
    public void setViewPager(final ViewPager viewPager) {
        tabsContainer.removeAllViews();
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(viewPager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markSelected(position);
            }
        });
        markSelected(viewPager.getCurrentItem());
    }

    void markSelected(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setSelected(i == position);
            // Colours are fixed and no indicator is drawn here, unlike the library.
            tab.setTextColor(i == position ? Color.parseColor("#E8A317") : Color.GRAY);
        }
    }
}
