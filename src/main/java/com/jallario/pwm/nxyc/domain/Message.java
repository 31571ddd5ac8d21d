/*
 * Serializable chat message whose ids come from a counter kept in the default SharedPreferences,
 * so they keep rising across restarts.
 */
package com.jallario.pwm.nxyc.domain;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.Serializable;
import java.util.Date;

/**
 * A chat message. The sender is null for the user's own messages.
 */
public class Message implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final String KEY_LAST_MESSAGE_ID = "lastMessageId";

    /**
     * Set only by create; a Message made with new keeps 0.
     */
    private long id;
    private String content;
    private String sender;
    private String receiver;
    private Date time;

    /**
     * A new message whose id is one above the last one given, across restarts too, so ids follow
     * creation order.
     */
    public static Message create(Context context) {
        Message msg = new Message();
        // The class lock keeps two threads of this process from reading the same last id and
        // giving it out twice.
        synchronized (Message.class) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            // With no stored counter the first id is 1, and the next create gives 2.
            msg.id = sp.getLong(KEY_LAST_MESSAGE_ID, 0) + 1;
            // commit writes before returning; the id stays used even if the message is never
            // stored.
            sp.edit().putLong(KEY_LAST_MESSAGE_ID, msg.id).commit();
        }
        return msg;
    }

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }
}
