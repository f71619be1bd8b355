/*
 * A category: id, parent id and name; parentId has no getter here.
 */
package com.valsanor.gqedu.model.response;

import com.valsanor.gqedu.model.BaseModel;

public class CategoryModel extends BaseModel {

    int id;

    int parentId;

    String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
