/*
 * Background service that asks both the GPS and the network provider for position fixes and
 * listens for incoming SMS. Each fix is stored through SettingsManager and then posted on the
 * default EventBus as a LocationCompletedEvent. SMS parts from the call-centre number are joined
 * into one Message and handed to MessageService, and parts from other senders are dropped.
 * onDestroy undoes both registrations, and the service cannot be bound.
 */
package com.jallario.pwm.nxyc;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.jallario.pwm.nxyc.bll.MessageService;
import com.jallario.pwm.nxyc.domain.Message;
import com.jallario.pwm.nxyc.events.LocationCompletedEvent;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.Date;

/**
 * Runs while the app runs: stores each position fix and hands the call centre's SMS to
 * MessageService.
 */
public class MainService extends Service implements LocationListener {

    private LocationManager locationManager;

    private final BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // All parts of a broadcast from the call centre make one message.
            String callCenter = SettingsManager.getNumberOfCallCenter(context);
            StringBuilder content = new StringBuilder();
            long time = 0;
            // Every part in the broadcast is checked on its own, and the time kept is that of the
            // last matching part.
            for (SmsMessage sms : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
                if (callCenter.equals(sms.getOriginatingAddress())) {
                    content.append(sms.getMessageBody());
                    time = sms.getTimestampMillis();
                }
            }
            // Without a matching part no Message is created, so no id is drawn from the counter.
            if (content.length() > 0) {
                Message msg = Message.create(context);
                msg.setSender(callCenter);
                msg.setContent(content.toString());
                msg.setTime(new Date(time));
                MessageService.receiveMessages(context, Collections.singletonList(msg));
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // At most one fix a minute and only after 10 m of movement; both providers report to this
        // same listener, so the latest fix from either one wins.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 10, this);
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 10, this);
        registerReceiver(smsReceiver, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
    }

    @Override
    public void onDestroy() {
        locationManager.removeUpdates(this);
        unregisterReceiver(smsReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
        LocationCompletedEvent event = new LocationCompletedEvent(location);
        // The text is the event's six-decimal "lat,lng" form, while the coordinates are narrowed
        // to float for storage.
        SettingsManager.setCurrentLocation(this, event.toString(), (float) location.getLatitude(),
                (float) location.getLongitude());
        // Posted after storing, so a subscriber that reads SettingsManager already sees this fix.
        EventBus.getDefault().post(event);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
