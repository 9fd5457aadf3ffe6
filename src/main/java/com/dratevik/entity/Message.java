/*
 * Holds one message or notice: an int id plus time, tilte, content and mailStatus strings. The
 * constructor sets every field and there are no setters, so a changed mailStatus needs a new
 * instance. It is Serializable for passing to a detail screen, and toString prints all five
 * fields.
 */
package com.dratevik.entity;

import java.io.Serializable;

/**
 * 描述:消息公告
 */
public class Message implements Serializable {
    private int id;
    private String time;
    private String tilte;
    private String content;
    private String mailStatus;

    public int getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public String getTilte() {
        return tilte;
    }

    public String getContent() {
        return content;
    }

    public String getMailStatus() {
        return mailStatus;
    }

    public Message(int id, String time, String tilte, String content, String mailStatus) {
        this.id = id;
        this.time = time;
        this.tilte = tilte;
        this.content = content;
        this.mailStatus = mailStatus;
    }

    @Override
    public String toString() {
        return "Message [id=" + id + ", time=" + time + ", tilte=" + tilte + ", content=" + content + ", mailStatus=" + mailStatus + "]";
    }
}
