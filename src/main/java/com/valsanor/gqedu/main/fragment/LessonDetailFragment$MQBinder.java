/*
 * Fills the ten annotated view fields of LessonDetailFragment, each from the view with the
 * matching id inside the container. unBind sets every one of them back to null.
 * LessonDetailFragment.dataInViews treats a null tvTitle as not bound, so after unBind a setLesson
 * call stores the model but changes no views.
 */
package com.valsanor.gqedu.main.fragment;

import com.valsanor.gqedu.R;
import com.valsanor.gqedu.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LessonDetailFragment$MQBinder<T extends LessonDetailFragment> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object container, T root) {
        root.svMain = (ProElement) source.findView($, container, R.id.sv_main);
        root.llRecommends = (ProElement) source.findView($, container, R.id.ll_recommends);
        root.rvRecommends = (ProElement) source.findView($, container, R.id.rv_recommends);
        root.tvTitle = (ProElement) source.findView($, container, R.id.tv_lesson_detail_title);
        root.tvCount = (ProElement) source.findView($, container, R.id.tv_lesson_detail_count);
        root.tvClick = (ProElement) source.findView($, container, R.id.tv_lesson_detail_click);
        root.ivCollect = (ProElement) source.findView($, container, R.id.iv_lesson_detail_collect);
        root.ivShare = (ProElement) source.findView($, container, R.id.iv_lesson_detail_share);
        root.tvLessonDetailAuthor = (ProElement) source.findView($, container, R.id.tv_lesson_detail_author);
        root.wvContent = (ProElement) source.findView($, container, R.id.wv_lesson_detail_content);
    }

    @Override
    public void unBind(T root) {
        root.svMain = null;
        root.llRecommends = null;
        root.rvRecommends = null;
        root.tvTitle = null;
        root.tvCount = null;
        root.tvClick = null;
        root.ivCollect = null;
        root.ivShare = null;
        root.tvLessonDetailAuthor = null;
        root.wvContent = null;
    }
}
