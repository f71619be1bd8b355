/*
 * Registers ProElement as MQManager's element class once, when this class first loads, before any
 * subclass activity runs.
 */
package com.valsanor.gqedu.main.activity;

import com.valsanor.gqedu.main.ProElement;

import m.query.activity.MQActivity;
import m.query.main.MQManager;

public class BaseActivity extends MQActivity {

    static {
        MQManager.setElementClass(ProElement.class);
    }
}
