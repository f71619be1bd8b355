/*
 * Shows a lesson on two tabs, detail and outline. onCreate wires both fragments into the pager and
 * the tab strip, then loadLesson fetches the lesson by the id extra and gives the same LessonModel
 * to both fragments. setResumeReload arms a one-shot flag that makes the next onResume fetch the
 * lesson again.
 */
package com.valsanor.gqedu.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.flyco.tablayout.SlidingTabLayout;
import com.valsanor.gqedu.R;
import com.valsanor.gqedu.main.fragment.LessonDetailFragment;
import com.valsanor.gqedu.main.fragment.LessonOutlineFragment;
import com.valsanor.gqedu.model.response.LessonModel;
import com.valsanor.gqedu.network.AppComponent;
import com.valsanor.gqedu.network.result.callback.ResultCallback;
import com.valsanor.gqedu.result.OperationResult;

import java.util.Arrays;

import m.query.widget.base.MQFragmentScrollable;

public class LessonPlayerActivity extends BaseActivity {

    public static final String STRING_EXTRA_LESSON_ID = "STRING_EXTRA_LESSON_ID";

    /**
     * Both fragments are created with the activity, so the instances placed in the pager are the
     * same ones that receive every loaded lesson.
     */
    LessonDetailFragment detailFragment = new LessonDetailFragment();

    LessonOutlineFragment outlineFragment = new LessonOutlineFragment();

    /**
     * This is false by default. onResume clears it before reloading, so one call to
     * setResumeReload(true) causes at most one reload.
     */
    boolean resumeReload;

    public static void open(BaseActivity activity, String lessonId) {
        Intent intent = new Intent(activity, LessonPlayerActivity.class);
        intent.putExtra(STRING_EXTRA_LESSON_ID, lessonId);
        activity.startActivity(intent);
    }

    // true: the next onResume loads the lesson again (after the user went to log in)
    public void setResumeReload(boolean resumeReload) {
        this.resumeReload = resumeReload;
    }

    /**
     * The loading indicator closes on both outcomes. On failure the fragments keep whatever lesson
     * they already had, and the message is shown as a toast.
     */
    void loadLesson() {
        $.openLoading();
        AppComponent.from($).getArticleManager().loadLesson(getIntent().getStringExtra(STRING_EXTRA_LESSON_ID), new ResultCallback() {
            @Override
            public void onResult(OperationResult result) {
                $.closeLoading();
                if(result.isSuccess()) {
                    LessonModel lessonModel = result.getValue(LessonModel.class);
                    detailFragment.setLesson(lessonModel);
                    outlineFragment.setLesson(lessonModel);
                }
                else {
                    $.toast(result.getMessage());
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        MQFragmentScrollable vpMain = (MQFragmentScrollable) findViewById(R.id.vp_main);
        // The titles pair with the fragments by position: "详情" belongs to detailFragment and "目录"
        // to outlineFragment.
        vpMain.setFragments(Arrays.<Fragment>asList(detailFragment, outlineFragment), Arrays.asList("详情", "目录"), 0);
        ((SlidingTabLayout) findViewById(R.id.tl_main)).setViewPager(vpMain);

        // This runs after the fragments are in the pager, so a fast answer still finds both
        // fragments attached.
        loadLesson();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(resumeReload) {
            // The flag is cleared before the call, so later resumes do not load the lesson again.
            resumeReload = false;
            loadLesson();
        }
    }
}
