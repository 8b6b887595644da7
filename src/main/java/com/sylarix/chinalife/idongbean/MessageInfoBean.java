/*
 * Carries one message as plain strings (type, content, date, time, image) plus a numeric id. It is
 * Serializable, so it can be stored whole in a Bundle or an Intent extra.
 */
package com.sylarix.chinalife.idongbean;

import java.io.Serializable;

/**
 * 一条消息（系统通知、活动通知、i动小编）
 */
public class MessageInfoBean implements Serializable {

    private long id;
    private String messageType;
    private String messageContent;
    /**
     * Date and time are kept as two separate strings; nothing here parses or checks them.
     */
    private String messageDate;
    private String messageTime;
    private String messageImg;

    /**
     * id and messageImg have setters only, so neither can be read back through this class.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getMessageDate() {
        return messageDate;
    }

    public void setMessageDate(String messageDate) {
        this.messageDate = messageDate;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    public void setMessageImg(String messageImg) {
        this.messageImg = messageImg;
    }
}
