/*
 * Holds the answer to a redemption request as a code and a message, both strings fixed by the
 * constructor. It is Serializable for passing between screens, and toString prints both fields.
 */
package com.dratevik.entity;

import java.io.Serializable;

/**
 * 描述:申请赎回结果
 */
public class ApplyRedemption implements Serializable {
    private String code;
    private String content;

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public ApplyRedemption(String code, String content) {
        this.code = code;
        this.content = content;
    }

    @Override
    public String toString() {
        return "ApplyRedemption [code=" + code + ", content=" + content + "]";
    }
}
