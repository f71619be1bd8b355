/*
 * Collects the username, password and nickname for registration and turns them into POST
 * parameters with toBody. The password has a setter but no getter, so it leaves this object only
 * through toBody.
 */
package com.valsanor.gqedu.model.request;

import com.valsanor.gqedu.model.BaseModel;

import java.util.HashMap;

import m.query.main.MQManager;

public class UserResgisterModel extends BaseModel {

    String username;

    String password;

    String nickname;

    public UserResgisterModel(MQManager $) {
        super($);
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    // The register form's POST params
    public HashMap<String, String> toBody() {
        HashMap<String, String> body = new HashMap<>();
        // A field that was never set goes in as a null value, which HashMap accepts.
        body.put("username", username);
        body.put("password", password);
        body.put("nickname", nickname);
        return body;
    }

}
