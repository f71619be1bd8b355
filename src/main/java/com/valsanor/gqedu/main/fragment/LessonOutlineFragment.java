/*
 * Lists a lesson's sessions. setLesson and onInit both call dataInViews, which builds the list
 * only once the list element is bound and a lesson is set. The order of those two calls therefore
 * does not matter.
 */
package com.valsanor.gqedu.main.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;

import com.lzy.widget.HeaderScrollHelper;
import com.valsanor.gqedu.R;
import com.valsanor.gqedu.network.AppComponent;
import com.valsanor.gqedu.main.ProElement;
import com.valsanor.gqedu.main.adapter.LessonSessionAdapter;
import com.valsanor.gqedu.model.response.LessonModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class LessonOutlineFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer {

    ScrollView scrollView;

    @MQBindElement(R.id.rv_lesson_session)
    ProElement rvSession;

    LessonModel lessonModel;

    LessonSessionAdapter sessionAdapter;

    public void setLesson(LessonModel model) {
        lessonModel = model;
        dataInViews();
    }

    /**
     * Returns null until dataInViews has built the list, and each rebuild replaces it with a new
     * adapter.
     */
    public LessonSessionAdapter getSessionAdapter() {
        return sessionAdapter;
    }

    void dataInViews(){
        if(null == rvSession || null == lessonModel) {
            return;
        }

        sessionAdapter = new LessonSessionAdapter($);
        sessionAdapter.setDataSource(lessonModel.getSessions());
        rvSession.toView(RecyclerView.class).setAdapter(sessionAdapter);
        // Nested scrolling is off so the list moves with the header-scroll container rather than
        // scrolling by itself.
        rvSession.toView(RecyclerView.class).setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvSession.toRecycleView().setLayoutManager(layoutManager);

    }

    @Override
    public View getScrollableView() {
        // Before binding, a lazily created empty ScrollView is returned instead, so the container
        // never receives null.
        if(null != rvSession) return rvSession.toView();
        if(null == scrollView) {
            scrollView = new ScrollView($.getContext());
        }
        return scrollView;
    }

    @Override
    public void onInit(MQElement view) {
        dataInViews();
        // The visit is recorded after the list is filled, on every onInit.
        AppComponent.from($).getEventRecorder().record("101", "进入视频页面目录");
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_lesson_outline;
    }


}
