/*
 * Adds a lesson to the collection, or removes one, by POSTing its id to one of two endpoints. Both
 * public calls go through postCollection, which differs between them only in the URL.
 */
package com.valsanor.gqedu.business.service.manager;

import com.valsanor.gqedu.common.constants.ApiUrls;
import com.valsanor.gqedu.model.response.LessonModel;
import com.valsanor.gqedu.model.response.ResponseApiModel;
import com.valsanor.gqedu.network.BaseApi;
import com.valsanor.gqedu.network.result.callback.ResultCallback;
import com.valsanor.gqedu.result.OperationResult;

import java.util.HashMap;

import m.query.main.MQManager;

/**
 * The signed-in user's collection on the server; both calls answer with the server's message.
 */
public class CollectionManager extends BaseApi {

    public CollectionManager(MQManager manager) {
        super(manager);
    }

    public void addCollection(LessonModel lesson, ResultCallback callback) {
        // Only the lesson's id is sent; the rest of the LessonModel is not used.
        postCollection(ApiUrls.COLLECTION_ADD_URL, lesson.getId(), callback);
    }

    public void removeCollection(String id, ResultCallback callback) {
        postCollection(ApiUrls.COLLECTION_REMOVE_URL, id, callback);
    }

    /**
     * Sends {"id": id} through requestWithParams. When the server accepts, it reports the server's
     * message through succeedWithMessage. When the request fails, or the server refuses, it
     * reports through fail with that result's message or the server's message.
     */
    void postCollection(String url, String id, final ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);

        this.requestWithParams(url, params, new ResultCallback() {
            @Override
            public void onResult(OperationResult result) {
                if (result.isSuccess()) {
                    ResponseApiModel responseModel = result.getValue(ResponseApiModel.class);

                    if (responseModel.isSuccess()) {
                        succeedWithMessage(callback, responseModel.getMessage());
                    } else {
                        fail(callback, responseModel.getMessage());
                    }
                } else {
                    fail(callback, result.getMessage());
                }
            }
        });
    }

}
