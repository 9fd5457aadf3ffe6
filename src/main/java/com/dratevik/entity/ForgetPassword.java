/*
 * Holds one text value for the forgot-password screen, set only in the constructor and read
 * through getContent.
 */
package com.dratevik.entity;

import java.io.Serializable;

/**
 * 描述: 我的资管->设置->忘记密码
 */
public class ForgetPassword implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }

    public ForgetPassword(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "ForgetPassword [content=" + content + "]";
    }
}
