/*
 * One coin change entry: id, title, coin amount and a time value.
 */
package com.valsanor.gqedu.model.response;

import com.valsanor.gqedu.model.BaseModel;

public class CoinChangeModel extends BaseModel {

    String id;

    String title;

    int coin;

    long time;

}
