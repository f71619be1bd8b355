/*
 * A resource with title, image, description, download address and coin value; only title has a
 * getter.
 */
package com.valsanor.gqedu.model.response;

import com.valsanor.gqedu.model.BaseModel;

public class ResourceModel extends BaseModel {

    String id;

    String title;

    String image;

    String description;

    String downloadUrl;

    int coin;

    public String getTitle() {
        return title;
    }

}
