/*
 * Holds two text blocks for the about-us screen, set only by the constructor. It is Serializable
 * so it can travel in an Intent or Bundle, and toString prints both fields for logging.
 */
package com.dratevik.entity;

import java.io.Serializable;

/**
 * 描述:关于我们
 */
public class AboutUs implements Serializable {
    private String content1;
    private String content2;

    public String getContent1() {
        return content1;
    }

    public String getContent2() {
        return content2;
    }

    public AboutUs(String content1, String content2) {
        this.content1 = content1;
        this.content2 = content2;
    }

    @Override
    public String toString() {
        return "AboutUs [content1=" + content1 + ", content2=" + content2 + "]";
    }
}
