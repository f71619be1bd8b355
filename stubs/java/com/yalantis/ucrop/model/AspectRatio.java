// Stand-in for uCrop's AspectRatio (uCrop is not served by any registry): only what this app calls.
package com.yalantis.ucrop.model;

import java.io.Serializable;

/**
 * A crop ratio of x to y, with its title. Serializable, so it travels in the crop intent.
 */
public class AspectRatio implements Serializable {
    private final String title;
    private final float x;
    private final float y;

    public AspectRatio(String title, float x, float y) {
        this.title = title;
        this.x = x;
        this.y = y;
    }

    public String getTitle() {
        return title;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
