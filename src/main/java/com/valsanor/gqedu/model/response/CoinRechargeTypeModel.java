/*
 * A recharge option with id, name, coin count and price kept as text.
 */
package com.valsanor.gqedu.model.response;

import com.valsanor.gqedu.model.BaseModel;

public class CoinRechargeTypeModel extends BaseModel {

    String id;

    String name;

    int coin;

    String price;

}
