/*
 * Holds two boolean flags of the app config; there are getters but no setters, and both flags
 * default to false.
 */
package com.valsanor.gqedu.model.response;

import com.valsanor.gqedu.model.BaseModel;

import m.query.main.MQManager;

public class AppConfigModel extends BaseModel {

    boolean review;

    boolean supportAppStoreReview;

    public AppConfigModel() {
    }

    public AppConfigModel(MQManager $) {
        super($);
    }

    public boolean isReview() {
        return review;
    }

    public boolean isSupportAppStoreReview() {
        return supportAppStoreReview;
    }

}
