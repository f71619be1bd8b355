/*
 * Declares the app-configuration operations a presenter offers: loading and reading the config,
 * reading the distribution channel, opening URLs in-app or externally, and requesting runtime
 * permissions.
 */
package com.valsanor.gqedu.presenter.contract;

import com.valsanor.gqedu.network.result.callback.ResultCallback;
import com.valsanor.gqedu.model.response.AppConfigModel;

public interface AppConfigContract {

    AppConfigModel getAppConfig();

    String getChannel();

    void loadAppConfig(ResultCallback resultCallback);

    void openInBrowser(String url);

    void openWebPage(String url);

    void requestPermissions(String[] permissions, ResultCallback callback);

}
