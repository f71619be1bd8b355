/*
 * Declares the coin operations, such as recharge, withdrawal, orders, records, changes, actions
 * and following a course. Each one returns its outcome asynchronously through a ResultCallback
 * instead of a return value.
 */
package com.valsanor.gqedu.core.network.service;

import com.valsanor.gqedu.network.result.callback.ResultCallback;

public interface CoinService {

    void fetchCoinChanges(ResultCallback callback);

    void fetchCoinRecords(ResultCallback callback);

    void fetchOrder(String orderId, ResultCallback callback);

    void fetchRechargeTypes(ResultCallback callback);

    void follow(String courseId, ResultCallback callback);

    void recharge(String coinTypeId, ResultCallback callback);

    void submitAction(String action, ResultCallback callback);

    void withdraw(String type, ResultCallback callback);

}
