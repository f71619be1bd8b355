/*
 * Receives the OperationResult of an API operation, success or failure.
 */
package com.valsanor.gqedu.network.result.callback;

import com.valsanor.gqedu.result.OperationResult;

public interface ResultCallback {

    void onResult(OperationResult result);

}
