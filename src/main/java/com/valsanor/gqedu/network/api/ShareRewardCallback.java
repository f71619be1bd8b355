/*
 * Receives the outcome of the share_article reward task and finishes the article share. It calls
 * succeedWithMessage on the listener's controller with the listener's original callback.
 */
package com.valsanor.gqedu.network.api;

import com.valsanor.gqedu.network.result.callback.ResultCallback;
import com.valsanor.gqedu.result.OperationResult;

class ShareRewardCallback implements ResultCallback {

    final ArticleShareListener listener;

    ShareRewardCallback(ArticleShareListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(OperationResult result) {

        String message;

        // The share itself succeeded either way; only the reward outcome changes the message
        if (result.isSuccess()) {
            message = "分享成功，金币已奉上，请查收！";
        } else {
            message = "分享成功！";
        }

        // This path never fails the callback.
        listener.controller.succeedWithMessage(listener.callback, message);
    }
}
