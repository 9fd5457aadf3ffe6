/*
 * Holds one text value for the signing to-do item, set only in the constructor and read through
 * getContent.
 */
package com.dratevik.entity;

import java.io.Serializable;

/**
 * 描述: 我的资管->待办事项->签字
 */
public class Signature implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }

    public Signature(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "Signature [content=" + content + "]";
    }
}
