/*
 * Holds a message's title, body and date as plain text that can only be read; nothing in the class
 * sets them.
 */
package com.qualerel.cn.entity;

import java.io.Serializable;

/**
 * One message of the user's message list.
 */
public class MessageDetailEntity implements Serializable {
    private String messageTitle;
    private String messageContent;
    private String messageDate;

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getMessageDate() {
        return messageDate;
    }
}
