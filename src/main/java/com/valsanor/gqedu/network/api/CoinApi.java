/*
 * Implements the coin service: recharges, withdrawals, coin actions, order lookups, coin history
 * lists and following a course. Each call is sent through the HTTP manager and its reply is parsed
 * into a ResponseApiModel. Posts go through the inherited requestWithParams, whose result carries
 * the parsed model, so those handlers check two levels: first the request outcome, then the
 * model's success flag. Plain GETs use an inline listener that sends network failures to
 * onRequestFailed, and the list endpoints hand the model to callResultList with the element class
 * and the callback.
 */
package com.valsanor.gqedu.network.api;

import com.valsanor.gqedu.common.constants.ApiUrls;
import com.valsanor.gqedu.network.AppComponent;
import com.valsanor.gqedu.network.BaseApi;
import com.valsanor.gqedu.core.network.service.CoinService;
import com.valsanor.gqedu.model.response.CoinChangeModel;
import com.valsanor.gqedu.model.response.CoinRechargeTypeModel;
import com.valsanor.gqedu.model.response.OrderModel;
import com.valsanor.gqedu.model.response.ResponseApiModel;
import com.valsanor.gqedu.result.OperationResult;
import com.valsanor.gqedu.network.result.callback.ResultCallback;

import java.util.HashMap;

import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

public class CoinApi extends BaseApi implements CoinService{

    public CoinApi(MQManager manager) {
        super(manager);
    }

    @Override
    public void recharge(String coinTypeId, ResultCallback callback) {
        // Sends the coin type id as the "action" parameter of the recharge endpoint. Only the
        // server message comes back, not an order.
        postAction(ApiUrls.COIN_RECHARGE_URL, coinTypeId, callback);
    }

    @Override
    public void fetchOrder(String orderId, ResultCallback callback) {
        // The order id is formatted into the detail URL, and a successful reply is parsed as an
        // OrderModel.
        String url = this.manager.util().str().format(ApiUrls.ORDER_DETAIL_URL, orderId);

        this.manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                onRequestFailed(callback);
            }

            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel responseModel = ResponseApiModel.create(manager, result.getResult());

                if (responseModel.isSuccess()){
                    OrderModel order = responseModel.getData(OrderModel.class);

                    succeed(callback, order);
                }else {
                    fail(callback, responseModel.getMessage());
                }
            }
        });
    }

    /**
     * Shared by recharge and withdraw: it posts a single "action" parameter and reports the server
     * message on success. A failed request reports the request's own message, while a reply whose
     * success flag is off reports the server's message.
     */
    void postAction(String url, String action, ResultCallback callback){
        HashMap<String, String> params = new HashMap<>();
        params.put("action", action);

        this.requestWithParams(url, params, new ResultCallback() {
            @Override
            public void onResult(OperationResult result) {
                if (result.isSuccess()){
                    ResponseApiModel responseModel = result.getValue(ResponseApiModel.class);

                    if (responseModel.isSuccess()){
                        succeedWithMessage(callback, responseModel.getMessage());
                    }else {
                        fail(callback, responseModel.getMessage());
                    }
                }else {
                    fail(callback, result.getMessage());
                }
            }
        });
    }

    @Override
    public void withdraw(String type, ResultCallback callback) {
        // Withdraw passes the type straight through as the "action" value.
        postAction(ApiUrls.COIN_WITHDRAW_URL, type, callback);
    }

    @Override
    public void fetchRechargeTypes(ResultCallback callback) {
        this.manager.get(ApiUrls.RECHARGE_TYPES_URL, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                onRequestFailed(callback);
            }

            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel responseModel = ResponseApiModel.create(manager, result.getResult());
                // Parsing the list and choosing success or failure are left to callResultList,
                // with CoinRechargeTypeModel as the element class.
                responseModel.callResultList(CoinApi.this, CoinRechargeTypeModel.class, callback);
            }
        });
    }

    @Override
    public void submitAction(String action, ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", action);

        // Uses the same two-level check as postAction but on the coin action endpoint, and success
        // returns the parsed OrderModel instead of a message.
        this.requestWithParams(ApiUrls.COIN_ACTION_URL, params, new ResultCallback() {
            @Override
            public void onResult(OperationResult result) {
                if (result.isSuccess()){
                    ResponseApiModel responseModel = result.getValue(ResponseApiModel.class);

                    if (responseModel.isSuccess()){
                        OrderModel order = responseModel.getData(OrderModel.class);
                        succeed(callback, order);
                    }else {
                        fail(callback, responseModel.getMessage());
                    }
                }else {
                    fail(callback, result.getMessage());
                }
            }
        });
    }

    @Override
    public void fetchCoinChanges(ResultCallback callback) {
        this.manager.get(ApiUrls.COIN_CHANGES_URL, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                onRequestFailed(callback);
            }

            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel response = ResponseApiModel.create(manager, result.getResult());

                // Changes and records both parse to CoinChangeModel lists and differ only in their
                // endpoint.
                response.callResultList(CoinApi.this, CoinChangeModel.class, callback);
            }
        });
    }

    @Override
    public void follow(String courseId, ResultCallback callback) {
        // When not logged in, requireLogin has already opened the login screen; no request is sent
        // and this callback is never called.
        if (AppComponent.from(this.manager).account().requireLogin()) {

            HashMap<String, String> params = new HashMap<>();
            params.put("post_id", courseId);

            this.requestWithParams(ApiUrls.FOLLOW_URL, params, new ResultCallback() {
                @Override
                public void onResult(OperationResult result) {
                    if (result.isSuccess()){
                        ResponseApiModel responseModel = result.getValue(ResponseApiModel.class);

                        if (responseModel.isSuccess()){
                            succeedEmpty(callback);
                        }else {
                            fail(callback, responseModel.getMessage());
                        }
                    }else {
                        // Unlike postAction, a failed request goes to onRequestFailed rather than
                        // passing on the request's message.
                        onRequestFailed(callback);
                    }
                }
            });
        }
    }

    @Override
    public void fetchCoinRecords(ResultCallback callback) {
        this.manager.get(ApiUrls.COIN_RECORDS_URL, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                onRequestFailed(callback);
            }

            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel response = ResponseApiModel.create(manager, result.getResult());

                response.callResultList(CoinApi.this, CoinChangeModel.class, callback);
            }
        });
    }

}
