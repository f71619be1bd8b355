/*
 * Holds one slider entry's id, title, image and url; only url has a getter.
 */
package com.valsanor.gqedu.model.response;

import com.valsanor.gqedu.model.BaseModel;

public class SliderModel extends BaseModel {

    String id;

    String title;

    String image;

    String url;

    public String getUrl() {
        return url;
    }

}
