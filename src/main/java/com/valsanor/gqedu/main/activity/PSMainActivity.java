/*
 * Serves as the home screen. It records the open time in the app's store, then puts a lesson list
 * and a category page into a swipeable pager, with the tabs "课程" and "分类" linked to it.
 */
package com.valsanor.gqedu.main.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.flyco.tablayout.SlidingTabLayout;
import com.valsanor.gqedu.R;
import com.valsanor.gqedu.main.fragment.CategoryFragment;
import com.valsanor.gqedu.main.fragment.LessonListFragment;
import com.valsanor.gqedu.network.AppComponent;

import java.util.Arrays;

import m.query.widget.base.MQFragmentScrollable;

public class PSMainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The open time is recorded on every creation of this activity, before the pager is built.
        AppComponent.from($).store().recordOpenTime();

        MQFragmentScrollable vpMain = (MQFragmentScrollable) findViewById(R.id.vp_main);
        vpMain.setFragments(Arrays.<Fragment>asList(new LessonListFragment(), new CategoryFragment()), Arrays.asList("课程", "分类"), 0);
        ((SlidingTabLayout) findViewById(R.id.tl_main)).setViewPager(vpMain);
    }
}
