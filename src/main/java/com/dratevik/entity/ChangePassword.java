/*
 * Holds one text value for the password change screen, set once in the constructor and read only
 * through getContent.
 */
package com.dratevik.entity;

import java.io.Serializable;

/**
 * 描述: 我的资管->设置->修改密码
 */
public class ChangePassword implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }

    public ChangePassword(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "ChangePassword [content=" + content + "]";
    }
}
