/*
 * Fills LessonListFragment's single list element from its id inside the container when views are
 * created. unBind sets it back to null again.
 */
package com.valsanor.gqedu.main.fragment;

import com.valsanor.gqedu.R;
import com.valsanor.gqedu.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LessonListFragment$MQBinder<T extends LessonListFragment> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object container, T root) {
        root.rvList = (ProElement) source.findView($, container, R.id.rv_list);
    }

    @Override
    public void unBind(T root) {
        root.rvList = null;
    }
}
