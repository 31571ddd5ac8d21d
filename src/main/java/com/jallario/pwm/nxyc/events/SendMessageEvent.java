/*
 * Immutable event carrying the Message that was handed over for sending, for EventBus subscribers.
 */
package com.jallario.pwm.nxyc.events;

import com.jallario.pwm.nxyc.domain.Message;

/**
 * Posted when a message has been handed to the SMS service.
 */
public class SendMessageEvent {

    private final Message message;

    public SendMessageEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
