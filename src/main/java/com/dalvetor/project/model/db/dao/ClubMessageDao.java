/*
 * Declares storage operations on chat MessageInfo records: single and batch saves, update, delete,
 * a sent-state update looked up by uuId and message id, and reads of messages before or after a
 * given message id.
 */
package com.dalvetor.project.model.db.dao;

import com.dalvetor.project.widget.chat.enity.MessageInfo;

import io.reactivex.Flowable;

import java.util.List;

public interface ClubMessageDao {

    long saveMessage(MessageInfo message);

    Long[] saveMessages(MessageInfo... messages);

    int updateMessage(MessageInfo message);

    int deleteMessage(MessageInfo message);

    int updateSentMessage(String uuId, int state, String msgId);

    Flowable<List<MessageInfo>> getLaterMeesage(long messageId);

    Flowable<List<MessageInfo>> getPreMessage(long messageId);

    List<MessageInfo> getPreMessageList(String userId, long messageId);

}
