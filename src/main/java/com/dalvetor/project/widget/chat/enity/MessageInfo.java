/*
 * Room entity for a stored club chat message. Each private field maps to the column named in its
 * @ColumnInfo, and Room reaches the fields through the public getter and setter pairs. Rows are
 * built with the implicit no-argument constructor. Several column names differ from the field
 * names, so SQL written against the table must use the column names.
 */
package com.dalvetor.project.widget.chat.enity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

/**
 * One club chat message, shown in the chat list and kept in the club_chat_message table (the key
 * is club id plus message id). type: 1 text, 2 image. sendState: 3 sending, 4 failed, 5 sent.
 * showType (1 received, 2 own) is for display only and is not stored.
 */
@Entity(tableName = "club_chat_message", primaryKeys = {"club_id", "msg_id"})
public class MessageInfo {

    // Part of the composite primary key, which Room requires to be non-null; msgId below carries
    // the same annotation.
    @NonNull
    @ColumnInfo(name = "club_id")
    private String clubId;

    @ColumnInfo(name = "m_type")
    private int type;

    @ColumnInfo(name = "m_content")
    private String content;

    @ColumnInfo(name = "file_path")
    private String filepath;

    @ColumnInfo(name = "send_state")
    private int sendState;

    // Image width and height are stored as plain ints; a message whose sizes were never set keeps
    // 0.
    @ColumnInfo(name = "img_width")
    private int imageWidth;

    @ColumnInfo(name = "img_height")
    private int imageHeight;

    // Field header is stored in column avatar_url, while getHeader and setHeader keep the field
    // name.
    @ColumnInfo(name = "avatar_url")
    private String header;

    @ColumnInfo(name = "image_url")
    private String imageUrl;

    @ColumnInfo(name = "voice_time")
    private long voiceTime;

    @NonNull
    @ColumnInfo(name = "msg_id")
    private String msgId;

    // Stored as send_name, and timestamp below as send_time.
    @ColumnInfo(name = "send_name")
    private String userName;

    @ColumnInfo(name = "send_time")
    private long timestamp;

    @ColumnInfo(name = "user_id")
    private String userId;

    // Skipped by Room, so a message read from the table has showType 0 until it is set.
    @Ignore
    private int showType;

    // Room matches each private field to a getter and setter named after it, so renaming either
    // side of a pair breaks the mapping.
    public String getClubId() {
        return clubId;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(long voiceTime) {
        this.voiceTime = voiceTime;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }
}
