package com.valsanor.gqedu.model.response;

import com.valsanor.gqedu.model.BaseModel;

public class UserAuthModel extends BaseModel {

    String token;

    // when the token runs out, in milliseconds
    long expire;

    public String getToken() {
        return token;
    }

}
