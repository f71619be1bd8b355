/*
 * Second step of AccountApi.fetchUserInfo. On a successful checkLogin result it requests the user
 * info, using the token from the returned UserAuthModel and the third type from the stored auth
 * record, and passes itself to UserInfoListener so the reply reaches the original callback. A
 * failed check is forwarded as a failure with its message.
 */
package com.valsanor.gqedu.network.api;

import com.valsanor.gqedu.common.constants.ApiUrls;
import com.valsanor.gqedu.model.response.UserAuthModel;
import com.valsanor.gqedu.result.OperationResult;
import com.valsanor.gqedu.network.result.callback.ResultCallback;

class UserInfoCallback implements ResultCallback{
    final AccountApi accountApi;
    final ResultCallback callback;

    UserInfoCallback(AccountApi accountApi, ResultCallback callback) {
        this.accountApi = accountApi;
        this.callback = callback;
    }

    @Override
    public void onResult(OperationResult result) {
        if (result.isSuccess()){
            UserAuthModel userAuth = result.getValue(UserAuthModel.class);
            String token = userAuth.getToken();
            String thirdType = accountApi.getAuthResult().getThirdType();

            String url = accountApi.manager.util().str().format(ApiUrls.USER_INFO_URL, token, thirdType);

            accountApi.manager.get(url, new UserInfoListener(this));
        }else {
            accountApi.fail(callback, result.getMessage());
        }
    }
}
