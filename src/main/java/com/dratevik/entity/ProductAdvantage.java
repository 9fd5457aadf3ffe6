/*
 * Serializable pairing of an int img value with a text content, both set only by the constructor
 * and read through getters.
 */
package com.dratevik.entity;

import java.io.Serializable;

public class ProductAdvantage implements Serializable {
    /**
     * An int with no further use inside this class beyond storage and printing.
     */
    private int img;
    private String content;

    public int getImg() {
        return img;
    }

    public String getContent() {
        return content;
    }

    public ProductAdvantage(int img, String content) {

        this.img = img;
        this.content = content;
    }

    @Override
    public String toString() {
        return "ProductAdvantage [img=" + img + ", content=" + content + "]";
    }
}
