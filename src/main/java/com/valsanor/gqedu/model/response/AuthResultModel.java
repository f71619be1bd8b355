/*
 * Holds a sign-in result, the user and their token record, and tells whether the token has
 * expired.
 */
package com.valsanor.gqedu.model.response;

import com.valsanor.gqedu.model.BaseModel;

public class AuthResultModel extends BaseModel {

    UserModel user;

    UserAuthModel userAuth;

    String thirdType;

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public UserAuthModel getUserAuth() {
        return userAuth;
    }

    public void setUserAuth(UserAuthModel userAuth) {
        this.userAuth = userAuth;
    }

    public String getThirdType() {
        return thirdType;
    }

    // The token's expiry has passed
    public boolean isAuthDue() {
        // userAuth must be set; at exactly the expire millisecond the token still counts as valid.
        return System.currentTimeMillis() > userAuth.expire;
    }

}
