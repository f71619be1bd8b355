/*
 * Loads one resource by id and pages of resource orders, each answered through a callback.
 */
package com.valsanor.gqedu.network.api.contract;

import com.valsanor.gqedu.network.result.callback.ResultCallback;

public interface ResourceContract {

    void loadResource(String id, ResultCallback callback);

    void loadResourceOrders(int page, int quantity, ResultCallback callback);

}
