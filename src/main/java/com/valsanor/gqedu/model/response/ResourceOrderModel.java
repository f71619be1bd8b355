/*
 * A resource order: id, resource id, title and time.
 */
package com.valsanor.gqedu.model.response;

import com.valsanor.gqedu.model.BaseModel;

public class ResourceOrderModel extends BaseModel {

    String id;

    String resourceId;

    String title;

    long time;

}
