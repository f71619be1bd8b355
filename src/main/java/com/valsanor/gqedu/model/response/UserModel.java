/*
 * Holds a user's id, username, nickname, avatar and coin; only id has a getter.
 */
package com.valsanor.gqedu.model.response;

import com.valsanor.gqedu.model.BaseModel;

public class UserModel extends BaseModel {

    int id;

    String username;

    String nickname;

    String avatar;

    int coin;

    public int getId() {
        return id;
    }

}
