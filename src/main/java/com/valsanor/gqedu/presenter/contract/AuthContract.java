/*
 * Declares storage operations for the signed-in auth result, the first-open timestamp and the
 * saved open-app date.
 */
package com.valsanor.gqedu.presenter.contract;

import com.valsanor.gqedu.model.response.AuthResultModel;

public interface AuthContract {

    void clearAuthResult();

    AuthResultModel getAuthResult();

    String getOpenAppDate();

    long getOpenTime();

    void recordOpenTime();

    void saveAuthResult(AuthResultModel authResult);

    void saveOpenAppDate(String date);

}
