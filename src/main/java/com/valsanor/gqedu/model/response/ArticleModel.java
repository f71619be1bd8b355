/*
 * An article or lesson record with getters only; since there are no setters, its values come from
 * whatever parses the response. content holds the HTML that ArticleDetailActivity inserts into
 * detail.html, and hits defaults to 0.
 */
package com.valsanor.gqedu.model.response;

import com.valsanor.gqedu.model.BaseModel;

public class ArticleModel extends BaseModel {

    String id;

    String title;

    String excerpt;

    String detailUrl;

    String image;

    String type;

    String tag;

    String updateTime;

    String content;

    int hits;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getContent() {
        return content;
    }

    public int getHits() {
        return hits;
    }

}
