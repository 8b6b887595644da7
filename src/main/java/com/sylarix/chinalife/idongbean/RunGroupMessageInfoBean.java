/*
 * Holds one run-group notice as received: sender details, push date and time, and the ids that tie
 * it to a request, a user and a group. Some fields, such as tokenId, readFlag and status, have
 * setters only, so they can be filled but not read back through this class. All ids are primitive
 * longs, and text fields stay null when a key is missing.
 */
package com.sylarix.chinalife.idongbean;

import java.io.Serializable;

/**
 * One run-group notice (message type 04): "main" is the message, "second" the join request
 * (messageType 1) or the sub-group dissolve request (2) it is about; type 3 is for information only.
 */
public class RunGroupMessageInfoBean implements Serializable {
    /**
     * messageId and the other long ids default to 0 when absent from the source, and that 0 can't
     * be told apart from a real id of 0.
     */
    private long messageId;
    private String tokenId;
    private String title;
    private String message;
    private String readFlag;
    private String headImg;
    /**
     * Kept as text, so any check must compare strings such as "1", not the number 1; " 1" or "01"
     * would not match "1".
     */
    private String messageType;
    /**
     * Date and time arrive as separate strings; join them to get a full timestamp.
     */
    private String pushDate;
    private String pushTime;
    /**
     * Id of the join or dissolve request this notice refers to; it stays 0 when the notice carries
     * none.
     */
    private long applyId;
    private long userId;
    private long runGroupId;
    private String mobilePhone;
    private String channel;
    private String status;
    private long index;

    /**
     * Prints the ids, title, message, type and status only, so logged output leaves out the phone
     * number, token, channel and head image.
     */
    @Override
    public String toString() {
        return "RunGroupMessageInfoBean{" +
                "messageId=" + messageId +
                ", title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", messageType='" + messageType + '\'' +
                ", applyId=" + applyId +
                ", userId=" + userId +
                ", runGroupId=" + runGroupId +
                ", status='" + status + '\'' +
                '}';
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setReadFlag(String readFlag) {
        this.readFlag = readFlag;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getPushDate() {
        return pushDate;
    }

    public void setPushDate(String pushDate) {
        this.pushDate = pushDate;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public long getApplyId() {
        return applyId;
    }

    public void setApplyId(long applyId) {
        this.applyId = applyId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getRunGroupId() {
        return runGroupId;
    }

    public void setRunGroupId(long runGroupId) {
        this.runGroupId = runGroupId;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getIndex() {
        return index;
    }

    public void setIndex(long index) {
        this.index = index;
    }
}
