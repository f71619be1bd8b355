/*
 * Fills LessonOutlineFragment's session list element from its id inside the container when views
 * are created. unBind sets it back to null.
 */
package com.valsanor.gqedu.main.fragment;

import com.valsanor.gqedu.R;
import com.valsanor.gqedu.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LessonOutlineFragment$MQBinder<T extends LessonOutlineFragment> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object container, T root) {
        root.rvSession = (ProElement) source.findView($, container, R.id.rv_lesson_session);
    }

    @Override
    public void unBind(T root) {
        root.rvSession = null;
    }
}
