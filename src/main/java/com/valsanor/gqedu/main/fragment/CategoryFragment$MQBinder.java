/*
 * Fills CategoryFragment's two annotated view fields by looking up their ids inside the given
 * container when its views are created. unBind sets both fields back to null, so code in that
 * fragment must not use them after unbinding.
 */
package com.valsanor.gqedu.main.fragment;

import com.valsanor.gqedu.R;
import com.valsanor.gqedu.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CategoryFragment$MQBinder<T extends CategoryFragment> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object container, T root) {
        root.tlMain = (ProElement) source.findView($, container, R.id.tl_main);
        root.vpMain = (ProElement) source.findView($, container, R.id.vp_main);
    }

    @Override
    public void unBind(T root) {
        root.tlMain = null;
        root.vpMain = null;
    }
}
