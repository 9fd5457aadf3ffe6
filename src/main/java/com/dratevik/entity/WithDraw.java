/*
 * Holds one text value for the withdrawal to-do item, set only in the constructor and read through
 * getContent.
 */
package com.dratevik.entity;

import java.io.Serializable;

/**
 * 描述: 我的资管->待办事项->提现
 */
public class WithDraw implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }

    public WithDraw(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "WithDraw [content=" + content + "]";
    }
}
