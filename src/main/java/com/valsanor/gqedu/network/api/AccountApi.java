/*
 * Implements the account service on top of the HTTP manager. It checks input, calls the account
 * endpoints, parses each reply into a ResponseApiModel and reports through the inherited
 * ResultCallback helpers. Login state is the AuthResultModel held in AppComponent's store.
 * Password login writes it whole, token renewal and user-info fetches patch its userAuth or user
 * part, and logout or a failed renewal clears it. checkLogin is the gate the other calls build on:
 * a missing record means not logged in, a due record is renewed, and otherwise the token is
 * verified before falling back to renewal.
 */
package com.valsanor.gqedu.network.api;

import com.valsanor.gqedu.common.util.InputValidator;
import com.valsanor.gqedu.common.constants.ApiUrls;
import com.valsanor.gqedu.network.AppComponent;
import com.valsanor.gqedu.network.BaseApi;
import com.valsanor.gqedu.core.network.service.AccountService;
import com.valsanor.gqedu.main.activity.BaseActivity;
import com.valsanor.gqedu.main.activity.LessonPlayerActivity;
import com.valsanor.gqedu.main.activity.LoginActivity;
import com.valsanor.gqedu.model.request.UserResgisterModel;
import com.valsanor.gqedu.model.response.AuthResultModel;
import com.valsanor.gqedu.model.response.ResponseApiModel;
import com.valsanor.gqedu.model.response.UserAuthModel;
import com.valsanor.gqedu.model.response.UserModel;
import com.valsanor.gqedu.result.OperationResult;
import com.valsanor.gqedu.network.result.callback.ResultCallback;

import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

import org.json.JSONObject;

import java.util.HashMap;

public class AccountApi extends BaseApi implements AccountService {

    public AccountApi(MQManager manager) {
        super(manager);
    }

    /**
     * Replaces only the user part of the stored auth record and writes the record back. With no
     * user or no stored record it does nothing, so a user fetched while nothing is stored is not
     * kept. It is package-private because UserInfoListener calls it.
     */
    void saveUser(UserModel user){
        if (user != null){
            AuthResultModel result = this.getAuthResult();

            if (result != null){
                result.setUser(user);
                AppComponent.from(manager).store().saveAuthResult(result);
            }
        }
    }

    /**
     * Uses the same patch-and-write pattern as saveUser, but for the userAuth part. refreshLogin
     * reads back what this stores.
     */
    private void saveUserAuth(UserAuthModel userAuth){
        if (userAuth != null){
            AuthResultModel result = this.getAuthResult();

            if (result != null){
                result.setUserAuth(userAuth);
                AppComponent.from(manager).store().saveAuthResult(result);
            }
        }
    }

    /**
     * Overwrites the whole stored record, unlike the two patch methods above, which need an
     * existing record.
     */
    private void saveAuthResult(AuthResultModel result){
        AppComponent.from(manager).store().saveAuthResult(result);
    }

    /**
     * Requests auth data for the token. On a successful reply the parsed UserAuthModel is merged
     * into the stored record and the callback gets an empty success, so callers read the renewed
     * value from the store rather than from the result.
     */
    private void fetchUserAuth(String token, ResultCallback callback){
        String url = this.manager.util().str().format(ApiUrls.AUTH_BY_TOKEN_URL, token);
        manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                onRequestFailed(callback);
            }

            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel responseModel = ResponseApiModel.create(manager, result.getResult());

                if (responseModel.isSuccess()){
                    UserAuthModel userAuth = responseModel.getData(UserAuthModel.class);
                    saveUserAuth(userAuth);
                    succeedEmpty(callback);
                }else {
                    fail(callback, responseModel.getMessage());
                }
            }
        });
    }

    private void clearAuth(){
        AppComponent.from(manager).store().clearAuthResult();
    }

    // Renews the stored auth by token; clears the session if renewal fails
    void refreshLogin(UserAuthModel userAuth, ResultCallback callback){
        this.fetchUserAuth(userAuth.getToken(), new ResultCallback() {
            @Override
            public void onResult(OperationResult result) {
                if (result.isSuccess()){
                    // The fetch reports success only after saveUserAuth ran, so the stored record
                    // now carries the renewed userAuth.
                    UserAuthModel resultAuth = getAuthResult().getUserAuth();
                    succeed(callback, resultAuth);
                }else {
                    // Any failure, network or server, drops the stored session before a fixed
                    // expiry message is reported, so the user has to log in again.
                    clearAuth();
                    fail(callback, "账号已经过期，请重新登录！");
                }
            }
        });
    }

    @Override
    public void login(String username, String password, ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);

        // Posts the credentials through requestWithParams and forwards the parsed response model
        // as the success value. It does not check the model's success flag and does not store any
        // auth. A failed request passes on that request's message.
        requestWithParams(ApiUrls.LOGIN_URL, params, new ResultCallback() {
            @Override
            public void onResult(OperationResult result) {
                if (result.isSuccess()){

                    ResponseApiModel responseModel = result.getValue(ResponseApiModel.class);
                    succeed(callback, responseModel);

                }else {
                    fail(callback, result.getMessage());
                }
            }
        });
    }

    @Override
    public void register(String username, String password, String confirm_password, String nickname, ResultCallback callback) {
        // The register URL is built from the app's stored open time. A value of 0 is treated as
        // unset and replaced by the current time from the date utility.
        long time = AppComponent.from(this.manager).store().getOpenTime();

        if (time == 0){
            time = manager.util().date().time();
        }

        String url = this.manager.util().str().format(ApiUrls.REGISTER_URL, time);

        // The model is filled before validation. The account and nickname checks read back through
        // its getters, while the password checks use the raw parameters.
        UserResgisterModel userResgister = new UserResgisterModel(manager);
        userResgister.setNickname(nickname);
        userResgister.setUsername(username);
        userResgister.setPassword(password);

        // Checks run in this order: account, nickname, password rule, password match. The first
        // failure returns its own message before any request is sent. For example, a valid account
        // with a blank nickname fails at the nickname check even if the two passwords differ.
        if (!InputValidator.isValidAccount(userResgister.getUsername())){
            fail(callback, "请输入正确的手机号码或者邮箱");
            return;
        }
        if (manager.util().str().isBlank(userResgister.getNickname())){
            fail(callback, "请设置昵称");
            return;
        }
        if (!InputValidator.isValidPassword(password)){
            fail(callback, "密码长度必须大于6位");
            return;
        }
        if (!password.equals(confirm_password)){
            fail(callback, "两次输入的密码不一致");
            return;
        }

        // On success only the server's message is passed on. Registering neither logs in nor
        // touches the stored auth record.
        manager.post(url, userResgister.toBody(), new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                onRequestFailed(callback);
            }

            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel responseModel = ResponseApiModel.create(manager, result.getResult());

                if (responseModel.isSuccess()){
                    succeedWithMessage(callback, responseModel.getMessage());
                }else {
                    fail(callback, responseModel.getMessage());
                }
            }
        });
    }

    @Override
    public void loginByPassword(String account, String password, ResultCallback callback) {
        // Both inputs are checked locally first, so malformed input never reaches the network.
        if (!InputValidator.isValidAccount(account)){
            fail(callback, "手机号或邮箱格式不正确");
            return;
        }
        if (!InputValidator.isValidPassword(password)){
            fail(callback, "密码格式不正确");
            return;
        }

        // The fixed type value and the device id from settings are formatted into the URL, while
        // the credentials travel in the post body.
        String type = "5";
        String device = AppComponent.from(manager).settings().getDeviceId();
        String url = this.manager.util().str().format(ApiUrls.PASSWORD_LOGIN_URL, type, device);
        HashMap<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);

        manager.post(url, params, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                onRequestFailed(callback);
            }

            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel responseModel = ResponseApiModel.create(manager, result.getResult());

                if (responseModel.isSuccess()){
                    AuthResultModel authResult = responseModel.getData(AuthResultModel.class);

                    // The returned AuthResultModel replaces the stored record whole. This record
                    // is what isLoggedIn, checkLogin and the patch methods read later.
                    saveAuthResult(authResult);

                    succeed(callback, authResult);
                }else {
                    fail(callback, responseModel.getMessage());
                }
            }
        });
    }

    @Override
    public boolean isLoggedIn() {
        // Only checks that a record is stored. Whether the token is due or still valid is left to
        // checkLogin.
        return AppComponent.from(manager).store().getAuthResult() != null;
    }

    @Override
    public void checkLogin(ResultCallback callback) {
        AuthResultModel authResult = AppComponent.from(this.manager).store().getAuthResult();
        if (authResult != null) {

            // A record marked due is renewed straight away, without asking the server about the
            // current token.
            if (authResult.isAuthDue()){
                refreshLogin(authResult.getUserAuth(), callback);
            }else {
                // Otherwise the token is verified first. Any failure of that check, network
                // failures included, falls back to renewal, and a failed renewal clears the
                // session.
                checkToken(authResult.getUserAuth().getToken(), new ResultCallback() {
                    @Override
                    public void onResult(OperationResult result) {
                        if (result.isSuccess()) {
                            succeed(callback, authResult.getUserAuth());
                        } else {
                            refreshLogin(authResult.getUserAuth(), callback);
                        }
                    }
                });
            }
        }else {
            // A missing record is reported through reject, a different helper from the fail used
            // for failed requests.
            reject(callback, "您还没有登录账号");
        }
    }

    @Override
    public UserModel getUser() {
        AuthResultModel authResult = AppComponent.from(manager).store().getAuthResult();
        if (authResult != null){
            return authResult.getUser();
        }
        return null;
    }

    @Override
    public void fetchUserInfo(ResultCallback callback) {
        // Chains checkLogin into the user-info request. UserInfoCallback receives the checked or
        // renewed UserAuthModel and issues the request, and UserInfoListener stores and returns
        // the user.
        this.checkLogin(new UserInfoCallback(this, callback));
    }

    @Override
    public void checkAccountExists(String username, ResultCallback callback) {
        if (InputValidator.isValidAccount(username)){
            String type = "5";
            String url = this.manager.util().str().format(ApiUrls.ACCOUNT_EXISTS_URL, username, type);

            this.manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
                @Override
                public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                    onRequestFailed(callback);
                }

                @Override
                public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                    ResponseApiModel responseModel = ResponseApiModel.create(manager, result.getResult());
                    if (responseModel.isSuccess()){
                        // The data field is parsed as JSON and its integer "exist" key is read. A
                        // value of 1 gives true and any other integer gives false, so 0 gives
                        // false.
                        JSONObject dataModel = manager.util().json().parse(responseModel.getData());

                        try {
                            int exists = dataModel.getInt("exist");
                            boolean accountExists = exists == 1;

                            succeed(callback, accountExists);
                            return;
                        }catch (Exception e){
                            // malformed data falls through to the failure callback
                        }
                    }
                    // Reached both for an unsuccessful reply and for data without a readable
                    // "exist" value, and the server message is sent in either case.
                    fail(callback, responseModel.getMessage());
                }
            });
        }else {
            fail(callback, "请输入正确的手机号码或邮箱");
        }
    }

    @Override
    public void logout() {
        this.clearAuth();
    }

    /**
     * Reports only success or failure. The reply data is ignored and nothing stored changes.
     */
    public void checkToken(String token, ResultCallback callback){
        String url = this.manager.util().str().format(ApiUrls.CHECK_TOKEN_URL, token);
        this.manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                onRequestFailed(callback);
            }

            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel responseModel = ResponseApiModel.create(manager, result.getResult());

                if (responseModel.isSuccess()){

                    succeedEmpty(callback);
                }else {
                    fail(callback, responseModel.getMessage());
                }
            }
        });
    }

    @Override
    public AuthResultModel getAuthResult() {
        return AppComponent.from(manager).store().getAuthResult();
    }

    @Override
    public boolean requireLogin() {
        // Returns true at once when a record is stored. Otherwise it opens the login screen, shows
        // a toast and returns false, so callers gate their action on the return value, as
        // CoinApi.follow does.
        if (isLoggedIn()){
            return true;
        }
        // When the current screen is the lesson player, it is flagged with setResumeReload(true)
        // before the login screen opens over it.
        if (manager.getActivity() instanceof LessonPlayerActivity){
            manager.getActivity(LessonPlayerActivity.class).setResumeReload(true);
        }
        LoginActivity.open(manager.getActivity(BaseActivity.class));
        manager.toast("您还没有登录账号，请先去登录账号！");
        return false;
    }


}
