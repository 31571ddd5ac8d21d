/*
 * Immutable event pairing a sent Message with whether the send succeeded; the chat test expects
 * true for RESULT_OK and false for a generic failure.
 */
package com.jallario.pwm.nxyc.events;

import com.jallario.pwm.nxyc.domain.Message;

/**
 * Posted when the SMS service reports the outcome of sending a message.
 */
public class SMSSendFinishEvent {

    private final Message message;
    private final boolean sent;

    public SMSSendFinishEvent(Message message, boolean sent) {
        this.message = message;
        this.sent = sent;
    }

    public Message getMessage() {
        return message;
    }

    public boolean isSent() {
        return sent;
    }
}
