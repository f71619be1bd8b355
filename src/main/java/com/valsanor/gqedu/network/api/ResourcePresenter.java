/*
 * Fetches resource orders and single resources from the server and hands the decoded models to a
 * ResultCallback. Each response is checked at two levels. A failed request fails with the
 * request's message, and a response whose own success flag is false fails with the server's
 * message. Resource details use a different URL and transport depending on whether the account is
 * logged in.
 */
package com.valsanor.gqedu.network.api;

import com.valsanor.gqedu.common.constants.ApiUrls;
import com.valsanor.gqedu.network.AppComponent;
import com.valsanor.gqedu.network.BaseApi;
import com.valsanor.gqedu.presenter.contract.AppConfigContract;
import com.valsanor.gqedu.result.OperationResult;
import com.valsanor.gqedu.network.result.callback.ResultCallback;
import com.valsanor.gqedu.network.api.contract.ResourceContract;
import com.valsanor.gqedu.model.response.ResourceModel;
import com.valsanor.gqedu.model.response.ResourceOrderModel;
import com.valsanor.gqedu.model.response.ResponseApiModel;

import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

public class ResourcePresenter extends BaseApi implements ResourceContract {

    public ResourcePresenter(MQManager manager) {
        super(manager);
    }

    @Override
    public void loadResourceOrders(int page, int quantity, final ResultCallback callback) {
        // The page and quantity fill the order URL template. On success the callback receives the
        // data array decoded as a list of ResourceOrderModel.
        request(manager.util().str().format(ApiUrls.RESOURCE_ORDER_URL, page, quantity), new ResultCallback() {
            @Override
            public void onResult(OperationResult result) {
                if (result.isSuccess()) {
                    ResponseApiModel rm = result.getValue(ResponseApiModel.class);
                    if (rm.isSuccess()) {
                        succeed(callback, rm.getDataList(ResourceOrderModel.class));
                    } else {
                        fail(callback, rm.getMessage());
                    }
                } else {
                    fail(callback, result.getMessage());
                }
            }
        });
    }

    @Override
    public void loadResource(String id, final ResultCallback callback) {
        AppConfigContract appConfig = AppComponent.from(manager).appConfig();

        // Guest URL, built from the resource id, the app version and the configured channel. It is
        // replaced below when the user is logged in.
        String url = manager.util().str().format(ApiUrls.RESOURCE_URL, id, manager.appVersion(), appConfig.getChannel());

        // Logged-in users go through the authenticated request; guests use a plain GET
        if (AppComponent.from(manager).account().isLoggedIn()) {
            // Takes the same three arguments but uses the detail template. It is sent through
            // BaseApi.request, whose OperationResult carries the ResponseApiModel that getValue
            // extracts.
            url = manager.util().str().format(ApiUrls.RESOURCE_DETAIL_URL, id, manager.appVersion(), appConfig.getChannel());

            request(url, new ResultCallback() {
                @Override
                public void onResult(OperationResult result) {
                    if (result.isSuccess()) {
                        ResponseApiModel rm = result.getValue(ResponseApiModel.class);
                        if (rm.isSuccess()) {
                            succeed(callback, rm.getData(ResourceModel.class));
                        } else {
                            fail(callback, rm.getMessage());
                        }
                    } else {
                        fail(callback, result.getMessage());
                    }
                }
            });
        } else {
            manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
                @Override
                public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                    // The raw body is parsed here by hand because manager.get delivers an
                    // MQHttpResult rather than an OperationResult.
                    ResponseApiModel rm = ResponseApiModel.create(manager, result.getResult());
                    if (rm.isSuccess()) {
                        succeed(callback, rm.getData(ResourceModel.class));
                    } else {
                        fail(callback, rm.getMessage());
                    }
                }

                @Override
                public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                    // A transport failure carries no server message, so the callback is failed
                    // without one.
                    fail(callback);
                }
            });
        }
    }

}
