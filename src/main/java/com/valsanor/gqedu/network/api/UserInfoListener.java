/*
 * Handles the user-info reply for a UserInfoCallback, reaching the AccountApi and the original
 * callback through that object's fields.
 */
package com.valsanor.gqedu.network.api;

import com.valsanor.gqedu.model.response.ResponseApiModel;
import com.valsanor.gqedu.model.response.UserModel;

import m.query.manager.MQHttpRequestManager;

class UserInfoListener implements MQHttpRequestManager.MQHttpRequestListener{

    final UserInfoCallback userInfoCallback;

    UserInfoListener(UserInfoCallback userInfoCallback) {
        this.userInfoCallback = userInfoCallback;
    }

    @Override
    public void onFailure(MQHttpRequestManager.MQHttpResult result) {
        userInfoCallback.accountApi.onRequestFailed(userInfoCallback.callback);
    }

    @Override
    public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
        ResponseApiModel responseModel = ResponseApiModel.create(userInfoCallback.accountApi.manager, result.getResult());

        if (responseModel.isSuccess()){
            UserModel accountUser = responseModel.getData(UserModel.class);
            // The user is written into the stored auth record before the callback runs, so code in
            // the callback that reads the store finds the new user. saveUser skips the write when
            // no record is stored.
            userInfoCallback.accountApi.saveUser(accountUser);
            userInfoCallback.accountApi.succeed(userInfoCallback.callback, accountUser);
        }else {
            userInfoCallback.accountApi.fail(userInfoCallback.callback, responseModel.getMessage());
        }
    }
}
