/*
 * Turns the sent-status broadcast requested by MessageService.sendMessage into an
 * SMSSendFinishEvent on the default EventBus, flagged true only when the result code is RESULT_OK.
 */
package com.jallario.pwm.nxyc.receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jallario.pwm.nxyc.domain.Message;
import com.jallario.pwm.nxyc.events.SMSSendFinishEvent;

import de.greenrobot.event.EventBus;

public class SMSSentResultReceiver extends BroadcastReceiver {
	
	public static final String ACTION_SMS_SENT = "ACTION_SMS_SENT";
	public static final String KEY_MESSAGE = "message";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// The message comes back deserialized from the intent extra, so it is a separate object
		// from the one the sender stored.
		Message msg = (Message) intent.getSerializableExtra(KEY_MESSAGE);
	        switch (getResultCode()) {
            case Activity.RESULT_OK:
            	EventBus.getDefault().post(new SMSSendFinishEvent(msg, true));
                break;
            // Every code other than RESULT_OK counts as a failed send.
            default:
            	EventBus.getDefault().post(new SMSSendFinishEvent(msg, false));
                break;
	        }
	}

}
