/*
 * Phone helpers: sending a text as SMS through SmsManager, and placing a call.
 */
package com.jallario.pwm.nxyc.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;

import java.util.ArrayList;

public class Utils {

    /**
     * Sends the text as SMS without opening another app. A text longer than one SMS goes in parts,
     * each part with the sent and delivered intents.
     */
    public static void sendSMSInBackground(Context context, String serviceCentre, String number, String text,
                                           PendingIntent sent, PendingIntent delivered) {
        SmsManager smsManager = SmsManager.getDefault();
        // divideMessage splits the text to fit SMS limits, and a short text gives one part.
        ArrayList<String> parts = smsManager.divideMessage(text);
        ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
        ArrayList<PendingIntent> deliveredIntents = new ArrayList<PendingIntent>();
        // The same two intents go with every part, so a three-part text fires the sent intent
        // three times.
        for (int i = 0; i < parts.size(); i++) {
            sentIntents.add(sent);
            deliveredIntents.add(delivered);
        }
        // In this call the destination number comes before the service centre.
        smsManager.sendMultipartTextMessage(number, serviceCentre, parts, sentIntents, deliveredIntents);
    }

    /**
     * Starts the call to the number.
     */
    public static void callPhone(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        // Needed when context is not an activity, because startActivity then requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
