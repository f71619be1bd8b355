package com.valsanor.gqedu.network.api;

import com.valsanor.gqedu.network.BaseApi;
import com.valsanor.gqedu.network.result.callback.ResultCallback;
import com.valsanor.gqedu.result.OperationResult;

/**
 * Answers the listener's callback after the reward request. Because the share itself already
 * completed, it succeeds whatever the reward result is.
 */
class ShareRewardCallback implements ResultCallback {

    final ArticleShareListener listener;

    ShareRewardCallback(ArticleShareListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(OperationResult result) {

        BaseApi sender = null;
        ResultCallback callback = null;
        String message = null;

        // The share itself succeeded either way; only the reward outcome changes the message
        if (result.isSuccess()) {
            sender = listener.controller;
            callback = listener.callback;
            message = "分享成功，金币已奉上，请查收！";
        } else {
            sender = listener.controller;
            callback = listener.callback;
            message = "分享成功！";
        }

        // Both branches set sender, so it is never null here.
        sender.succeedWithMessage(callback, message);
    }
}
