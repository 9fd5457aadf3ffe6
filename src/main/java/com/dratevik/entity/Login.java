/*
 * Holds a login result. The int code is stored and printed by toString but has no getter, so
 * callers can read only content.
 */
package com.dratevik.entity;

import java.io.Serializable;

/**
 * 描述:登录结果
 */
public class Login implements Serializable {
    private int code;
    private String content;

    public String getContent() {
        return content;
    }

    public Login(int code, String content) {
        this.code = code;
        this.content = content;
    }

    @Override
    public String toString() {
        return "Login [code=" + code + ", content=" + content + "]";
    }
}
