/*
 * An order with id, action and status texts and a coin amount.
 */
package com.valsanor.gqedu.model.response;

import com.valsanor.gqedu.model.BaseModel;

public class OrderModel extends BaseModel {

    String id;

    String action;

    String status;

    int coin;

}
