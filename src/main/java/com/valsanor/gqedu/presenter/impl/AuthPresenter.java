/*
 * Persists auth-related values in the manager's property store, one key per value. The auth result
 * and first-open time use fixed keys. The open-app date key is suffixed with the stored user's id,
 * so that date is tracked per signed-in user. Because the suffix comes from getAuthResult, date
 * reads and writes depend on whether an auth result is saved at that moment.
 */
package com.valsanor.gqedu.presenter.impl;

import com.valsanor.gqedu.network.BaseApi;
import com.valsanor.gqedu.presenter.contract.AuthContract;
import com.valsanor.gqedu.model.response.AuthResultModel;

import m.query.main.MQManager;

public class AuthPresenter extends BaseApi implements AuthContract {

    public AuthPresenter(MQManager manager) {
        super(manager);
    }


    /**
     * The id suffix is added only when isDate is true and a stored auth result has a user. For
     * example, APP_PROP_OPEN_APP_DATE with user id 42 becomes APP_PROP_OPEN_APP_DATE_42; in every
     * other case the name is returned unchanged.
     */
    private String appendUserId(String name, boolean isDate) {

        if (isDate) {

            AuthResultModel authResultModel = getAuthResult();

            if (authResultModel != null) {

                if (authResultModel.getUser() != null) {
                    return name + "_" + authResultModel.getUser().getId();
                }

            }

            return name;
        }

        return name;
    }


    @Override
    public void saveAuthResult(AuthResultModel authResult) {

        String name = appendUserId("APP_PROP_CURRENT_AUTH_RESULT", false);

        manager.prop(name, authResult);

    }

    @Override
    public void clearAuthResult() {

        // Once this removal is done, date keys fall back to their unsuffixed names, because no
        // user can be found.
        String name = appendUserId("APP_PROP_CURRENT_AUTH_RESULT", false);

        if (manager.propExist(name)) {
            manager.propRemove(name);
        }

    }

    @Override
    public void saveOpenAppDate(String date) {
        String name = appendUserId("APP_PROP_OPEN_APP_DATE", true);
        manager.prop(name, date);
    }

    @Override
    public long getOpenTime() {
        String name = appendUserId("APP_PROP_OPEN_TIME", false);
        Long time = manager.prop(name, Long.class);
        // A missing value reads as 0, which recordOpenTime takes to mean the time has not been
        // recorded yet.
        return time == null ? 0 : time;
    }

    @Override
    public String getOpenAppDate() {

        String name = appendUserId("APP_PROP_OPEN_APP_DATE", true);

        boolean exist = manager.propExist(name);

        if (exist) {
            return manager.prop(name, String.class);
        }


        // Returns an empty string rather than null when nothing is stored under the current key.
        return "";
    }

    @Override
    public void recordOpenTime() {

        long time = getOpenTime();

        // Writes the current time only while nothing is stored, so later calls keep the first
        // recorded value.
        if (time == 0) {
            String name = appendUserId("APP_PROP_OPEN_TIME", false);
            manager.prop(name, Long.valueOf(manager.util().date().time()));
        }

    }

    @Override
    public AuthResultModel getAuthResult() {

        String name = appendUserId("APP_PROP_CURRENT_AUTH_RESULT", false);

        AuthResultModel authResultModel = manager.prop(name, AuthResultModel.class);

        if (authResultModel != null) {
            // The model read back from the store is handed the manager again through set$.
            authResultModel.set$(manager);
        }

        return authResultModel;
    }

}
