/*
 * Holds one text value for the registration screen, set only in the constructor and read through
 * getContent.
 */
package com.dratevik.entity;

import java.io.Serializable;

/**
 * 描述: 我的资管->注册
 */
public class Register implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }

    public Register(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "Register [content=" + content + "]";
    }
}
