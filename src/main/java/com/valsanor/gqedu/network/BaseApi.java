/*
 * Base of the API classes: reports outcomes to a ResultCallback as OperationResult values and
 * sends GET or POST requests through the manager with the signed-in token added. Both request
 * paths end in parsedAnswer, which wraps the body in a ResponseApiModel and passes that model as
 * success data, so the receiving callback must check its isSuccess itself. Only a transport
 * failure turns into a failure result here.
 */
package com.valsanor.gqedu.network;

import com.valsanor.gqedu.model.response.AuthResultModel;
import com.valsanor.gqedu.model.response.ResponseApiModel;
import com.valsanor.gqedu.network.result.callback.ResultCallback;
import com.valsanor.gqedu.result.OperationResult;

import java.util.HashMap;

import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

public class BaseApi {

    public MQManager manager;

    public BaseApi(MQManager manager) {
        this.manager = manager;
    }

    public void succeed(ResultCallback callback, Object value) {
        callback.onResult(OperationResult.successWithData(value));
    }

    protected void succeedEmpty(ResultCallback callback) {
        callback.onResult(OperationResult.success());
    }

    public void succeedWithMessage(ResultCallback callback, String message) {
        callback.onResult(OperationResult.successWithMessage(message));
    }

    public void fail(ResultCallback callback, String message) {
        callback.onResult(OperationResult.failureWithMessage(message));
    }

    protected void fail(ResultCallback callback) {
        callback.onResult(OperationResult.empty());
    }

    public void onRequestFailed(ResultCallback callback) {
        callback.onResult(OperationResult.failureWithMessage("网络请求失败"));
    }

    protected void reject(ResultCallback callback, String message) {
        callback.onResult(OperationResult.unsupportedWithMessage(message));
    }

    // GET with the signed-in user's token; the parsed answer is the value whatever its own code says
    protected void request(String url, final ResultCallback callback) {
        // The auth result is looked up again on each call, so a sign-in or sign-out between calls
        // takes effect; a stored result is assumed to have a userAuth.
        AuthResultModel auth = AppComponent.from(manager).store().getAuthResult();
        if (auth != null) {
            // Example: "/a" becomes "/a?token=T" and "/a?p=1" becomes "/a?p=1&token=T"; the token
            // is appended as is.
            url += (url.contains("?") ? "&" : "?") + "token=" + auth.getUserAuth().getToken();
        }

        manager.get(url, parsedAnswer(callback));
    }

    // POST of the params plus the signed-in user's token
    protected void requestWithParams(String url, HashMap<String, String> params, final ResultCallback callback) {
        // Copies the params so adding the token leaves the caller's map unchanged; a null params
        // map throws here.
        HashMap<String, String> body = new HashMap<>(params);
        AuthResultModel auth = AppComponent.from(manager).store().getAuthResult();
        if (auth != null) {
            // A token key already in params is replaced by the signed-in token.
            body.put("token", auth.getUserAuth().getToken());
        }

        manager.post(url, body, parsedAnswer(callback));
    }

    // The parsed answer is the value; a failed request fails
    private MQHttpRequestManager.MQHttpRequestListener parsedAnswer(final ResultCallback callback) {
        return new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                // A body that cannot be parsed still arrives as success data, holding a failure
                // model.
                succeed(callback, ResponseApiModel.create(manager, result.getResult()));
            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                onRequestFailed(callback);
            }
        };
    }

}
