/*
 * Keeps sent and received SMS messages in a db4o file and tells others about new ones. getMessages
 * serves a copy of a cached list of all stored messages. The two store paths write under the same
 * class lock and clear that cache so the next read refetches. sendMessage hands the text off for
 * sending, stores it and posts a SendMessageEvent. Received batches go straight to registered
 * listeners.
 */
package com.jallario.pwm.nxyc.bll;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.db4o.ObjectContainer;
import com.jallario.pwm.nxyc.domain.Message;
import com.jallario.pwm.nxyc.events.SendMessageEvent;
import com.jallario.pwm.nxyc.receivers.SMSSentResultReceiver;
import com.jallario.pwm.nxyc.utils.Db4oUtils;
import com.jallario.pwm.nxyc.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageService {

    private MessageService() {

    }

    /**
     * Process-wide cache, filled by getMessages. The store methods empty it after each commit, so
     * the next getMessages reads the database again. Used only under the Db4oUtils.class lock.
     */
    private static List<Message> messagesList = new ArrayList<Message>();

    public static interface OnReceiveMessageListener {
        public void onReceive(List<Message> messageList);
    }

    public void init(Context context) {

    }

    public void destory(Context context) {

    }

    public static List<Message> getMessages(Context context) {
        List<Message> msgs = new ArrayList<Message>();
        // Every container open in this class takes this lock, so only one container holds the
        // file at a time; the cache is checked, filled and copied under it too.
        synchronized (Db4oUtils.class) {
            // The database is read only while the cached list is still empty
            if (messagesList.size() == 0) {
                // If the query finds nothing, the cache stays empty, so every call on an empty
                // database opens the file again.
                ObjectContainer oc = Db4oUtils.getObjectContainer(context);
                try {
                    messagesList.addAll(oc.query(Message.class));
                } finally {
                    oc.close();
                }
            }
            // Callers get a copy, so changing the returned list leaves the cache intact.
            msgs.addAll(messagesList);
        }
        return msgs;
    }

    public static void receiveMessages(Context context, List<Message> messageList) {
        synchronized (Db4oUtils.class) {
            ObjectContainer oc = Db4oUtils.getObjectContainer(context);
            try {
                for (Message m : messageList) {
                    oc.store(m);
                }
                oc.commit();
                messagesList.clear();
            } catch (Exception e) {
                e.printStackTrace();
                // A failure undoes the messages of this batch already stored in this container.
                oc.rollback();
            } finally {
                oc.close();
            }
        }
        // Listeners run after the lock is released, on the caller's thread, and are called even
        // when the store failed.
        notifyReceiveMessage(messageList);
    }

    public static void sendMessage(Context context, Message msg) {
        Intent intent = new Intent(SMSSentResultReceiver.ACTION_SMS_SENT);
        intent.putExtra(SMSSentResultReceiver.KEY_MESSAGE, msg);
        // The request code comes from the current time, so sends at different moments get separate
        // PendingIntents rather than one whose message extra FLAG_UPDATE_CURRENT overwrites.
        PendingIntent sentIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Utils.sendSMSInBackground(context, null, msg.getReceiver(), msg.getContent(), sentIntent, null);
        // The message is stored and announced right after the send is handed off. Whether the send
        // succeeded arrives later through SMSSentResultReceiver.
        storeMessage(context, msg);
        EventBus.getDefault().post(new SendMessageEvent(msg));
    }

    public static void storeMessage(Context context, Message msg) {
        synchronized (Db4oUtils.class) {
            ObjectContainer oc = Db4oUtils.getObjectContainer(context);
            try {
                oc.store(msg);
                oc.commit();
                messagesList.clear();
            } catch (Exception e) {
                // Errors are printed and swallowed, so the caller is not told that the store
                // failed.
                e.printStackTrace();
            } finally {
                oc.close();
            }
        }

    }

    /**
     * Copy-on-write lets listeners add or remove themselves while notifyReceiveMessage is
     * iterating.
     */
    private static List<OnReceiveMessageListener> receiveMessageListeners = new CopyOnWriteArrayList<OnReceiveMessageListener>();

    public static void addReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveMessageListeners.add(listener);
    }

    public static void removeReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveMessageListeners.remove(listener);
    }

    public static void notifyReceiveMessage(List<Message> messageList) {
        for (OnReceiveMessageListener l : receiveMessageListeners) {
            l.onReceive(messageList);
        }
    }

}
