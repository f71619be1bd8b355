/*
 * Declares the account operations: login, registration, logout, existence and login checks, and
 * user info. The network calls report through a ResultCallback, while getUser, getAuthResult,
 * isLoggedIn and requireLogin return directly.
 */
package com.valsanor.gqedu.core.network.service;

import com.valsanor.gqedu.model.response.AuthResultModel;
import com.valsanor.gqedu.model.response.UserModel;
import com.valsanor.gqedu.network.result.callback.ResultCallback;

public interface AccountService {

    void checkAccountExists(String username, ResultCallback callback);

    void checkLogin(ResultCallback callback);

    void fetchUserInfo(ResultCallback callback);

    AuthResultModel getAuthResult();

    UserModel getUser();

    boolean isLoggedIn();

    void login(String username, String password, ResultCallback callback);

    void loginByPassword(String account, String password, ResultCallback callback);

    void logout();

    void register(String username, String password, String confirm_password, String nickname, ResultCallback callback);

    boolean requireLogin();

}
