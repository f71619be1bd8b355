/*
 * A fragment that inflates fragment_my and does nothing in onInit.
 */
package com.valsanor.gqedu.main.fragment;

import com.valsanor.gqedu.R;

import m.query.main.MQElement;

public class MyFragment extends BaseFragment {

    @Override
    public void onInit(MQElement view) {
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_my;
    }
}
