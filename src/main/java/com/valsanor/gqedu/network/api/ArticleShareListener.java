/*
 * Bridges a ShareSDK share dialog back to a ResultCallback for article shares. When a share
 * completes, it first asks the reward component to complete the "share_article" task, and
 * ShareRewardCallback then reports the final message. Errors and cancellations fail the callback
 * straight away through the owning ShareController.
 */
package com.valsanor.gqedu.network.api;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.valsanor.gqedu.network.AppComponent;
import com.valsanor.gqedu.network.result.callback.ResultCallback;

import java.util.HashMap;

class ArticleShareListener implements PlatformActionListener {
    /**
     * ShareRewardCallback reads this field and the callback below, and reports through the same
     * controller and callback.
     */
    final ShareController controller;
    final ResultCallback callback;

    ArticleShareListener(ShareController controller, ResultCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        AppComponent.from(controller.manager).reward().completeTask("share_article", new ShareRewardCallback(this));
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        controller.fail(callback, "分享出错");
    }

    @Override
    public void onCancel(Platform platform, int i) {
        controller.fail(callback, "取消分享");
    }
}
