/*
 * Holds version details as name, desc and url strings, fixed by the constructor and read through
 * getters. It is Serializable so it can be handed to another screen, and toString lists all three
 * fields.
 */
package com.dratevik.entity;

import java.io.Serializable;

/**
 * 描述:版本信息
 */
public class Version implements Serializable {
    private String name;
    private String desc;
    private String url;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public Version(String name, String desc, String url) {
        this.name = name;
        this.desc = desc;
        this.url = url;
    }

    @Override
    public String toString() {
        return "Version [name=" + name + ", desc=" + desc + ", url=" + url + "]";
    }
}
