/*
 * Holds a task's action, name, type, coin and done flag; only action has a getter.
 */
package com.valsanor.gqedu.model.response;

import com.valsanor.gqedu.model.BaseModel;

public class TaskModel extends BaseModel {

    String action;

    String name;

    int type;

    int coin;

    boolean done;

    public String getAction() {
        return action;
    }

}
