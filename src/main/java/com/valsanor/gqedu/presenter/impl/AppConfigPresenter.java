/*
 * Loads the remote app configuration, caches it in a static field shared by every instance, and
 * also handles channel lookup, opening URLs and runtime permission requests. loadAppConfig builds
 * the request URL from the app version and channel. It then answers through the inherited succeed,
 * fail and onRequestFailed helpers. getAppConfig only reads the cache, so it returns null until a
 * load has succeeded. requestPermissions installs its result listener on the activity before
 * sending the request, and the listener picks out the reply by request code.
 */
package com.valsanor.gqedu.presenter.impl;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.valsanor.gqedu.common.constants.ApiUrls;
import com.valsanor.gqedu.network.BaseApi;
import com.valsanor.gqedu.presenter.contract.AppConfigContract;
import com.valsanor.gqedu.result.OperationResult;
import com.valsanor.gqedu.network.result.callback.ResultCallback;
import com.valsanor.gqedu.main.activity.WebBrowserActivity;
import com.valsanor.gqedu.model.response.AppConfigModel;
import com.valsanor.gqedu.model.response.ResponseApiModel;

import m.query.activity.MQActivity;
import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

public class AppConfigPresenter extends BaseApi implements AppConfigContract {

    /**
     * Static, so one successful load serves all instances. It stays null after a failed or
     * rejected request, so the next loadAppConfig call tries again.
     */
    private static AppConfigModel cachedConfig;


    public AppConfigPresenter(MQManager manager) {
        super(manager);
    }

    @Override
    public void loadAppConfig(final ResultCallback callback) {

        if (cachedConfig == null) {

            String channelName = getChannel();
            String appVersion = manager.appVersion();

            // The config URL template takes the app version first and the channel second.
            String url = manager.util().str().format(ApiUrls.appConfigUrl, appVersion, channelName);

            manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
                @Override
                public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                    ResponseApiModel responseApiModel = ResponseApiModel.create(manager, result.getResult());
                    if (responseApiModel.isSuccess()) {

                        cachedConfig = responseApiModel.getData(AppConfigModel.class);

                        // An empty data payload still counts as success: a default model built
                        // from the manager is cached instead, so callers get a non-null config.
                        if (cachedConfig == null) {
                            cachedConfig = new AppConfigModel(manager);
                        }

                        succeed(callback, cachedConfig);

                    } else {
                        // A server-reported failure leaves the cache untouched and passes the
                        // server's message to the callback.
                        fail(callback, responseApiModel.getMessage());
                    }
                }

                @Override
                public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                    onRequestFailed(callback);
                }
            });

        } else {
            // On a cache hit no request is made, and the callback runs within this call.
            succeed(callback, cachedConfig);
        }

    }

    @Override
    public void openWebPage(String url) {
        // Opens the URL inside the app's own browser screen, passed as an intent extra.
        // openInBrowser instead hands the URL to whatever app handles ACTION_VIEW.
        Intent intent = new Intent(manager.getContext(), WebBrowserActivity.class);
        intent.putExtra("STRING_EXTRA_URL", url);
        manager.getActivity().startActivity(intent);
    }

    @Override
    public void requestPermissions(String[] permissions, final ResultCallback callback) {

        // Registered before the permission request is sent so that the listener is in place when
        // the reply arrives.
        manager.getActivity(MQActivity.class).setActivityRequestPermissionsResult(new MQActivity.MQOnActivityRequestPermissionsResult() {
            @Override
            public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                // 100 is the request code used below when asking for the permissions
                if (requestCode == 100) {

                    // Every entry must be PERMISSION_GRANTED; for example, results {GRANTED,
                    // DENIED} give a failure. A null or empty array is also reported as a failure.
                    if (grantResults != null && grantResults.length > 0) {
                        boolean granted = true;
                        for (int grantResult : grantResults) {
                            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                                granted = false;
                            }
                        }
                        if (granted) {
                            callback.onResult(OperationResult.success());
                        } else {
                            callback.onResult(OperationResult.failureWithMessage(""));
                        }
                    } else {
                        callback.onResult(OperationResult.failureWithMessage(""));
                    }

                }
            }
        });


        // Runtime permission requests exist only from Android M. On older versions success is
        // reported at once without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            manager.requestPermission(permissions, 100);

        } else {
            callback.onResult(OperationResult.success());
        }

    }

    @Override
    public void openInBrowser(String url) {
        Uri uri = Uri.parse(url);
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
        manager.startActivity(viewIntent);
    }

    @Override
    public AppConfigModel getAppConfig() {
        return cachedConfig;
    }

    @Override
    public String getChannel() {

        // The channel is read from the application's manifest meta-data.
        String channelName = manager.metaDataApplication("APPSTORE_CHANNEL");

        // An unreplaced manifest placeholder means no channel is set
        String omit = "{APPSTORE_CHANNEL}";

        channelName = channelName.equals(omit) ? "" : channelName;

        return channelName;
    }


}
