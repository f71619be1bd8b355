package com.valsanor.gqedu.main;

import android.view.View;

import m.query.main.MQElement;
import m.query.main.MQManager;

/**
 * The app's element class, registered with MQManager.setElementClass by BaseActivity.
 */
public class ProElement extends MQElement {

    public ProElement(MQManager $, View view) {
        super($, view);
    }
}
