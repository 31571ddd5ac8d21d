/*
 * Robolectric tests of the chat tab: stored messages load in id order, typed text is sent by SMS
 * and stored, send results are posted as SMSSendFinishEvent, and only SMS from the call centre
 * become messages. Incoming SMS are real SMS_RECEIVED broadcasts built from hand-made PDUs, so
 * MainService's receiver runs as on a device. The tests treat 12110 as the call-centre number the
 * settings give by default.
 */
package com.jallario.pwm.nxyc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.db4o.ObjectContainer;
import com.jallario.pwm.nxyc.bll.MessageService;
import com.jallario.pwm.nxyc.domain.Message;
import com.jallario.pwm.nxyc.events.SMSSendFinishEvent;
import com.jallario.pwm.nxyc.utils.Db4oUtils;
import com.jallario.pwm.nxyc.views.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends AppTestCase {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Filled by onEvent once a test registers this object on the default EventBus.
     */
    private final List<SMSSendFinishEvent> finished = new ArrayList<SMSSendFinishEvent>();
    private View chat;
    private ListView list;

    private void openChat() {
        openChat(startMain());
    }

    /** The chat tab of the given main screen; a second screen shares the first one's MainService. */
    private void openChat(MainActivity main) {
        idle();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        // Page 1 of the main pager is the chat, and its fragment's view holds the list and the
        // send controls.
        chat = ((Fragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1)).getView();
        list = (ListView) chat.findViewById(android.R.id.list);
    }

    private Message item(int i) {
        return (Message) list.getAdapter().getItem(i);
    }

    private String text(int row, int id) {
        // A fresh row is built with no convertView; a missing view gives null, which the tests use
        // to show that the user's own messages have no sender line.
        TextView v = (TextView) list.getAdapter().getView(row, null, list).findViewById(id);
        return v == null ? null : v.getText().toString();
    }

    private void send(String text) {
        type(chat.findViewById(R.id.vSendContent), text);
        click(chat, R.id.vSend);
    }

    private static List<Message> stored(Context context) {
        ObjectContainer oc = Db4oUtils.getObjectContainer(context);
        try {
            return oc.query(Message.class);
        } finally {
            oc.close();
        }
    }

    /** An SMS-DELIVER PDU in UCS-2, sent 2026-12-16 12:00:00 (GMT). */
    private static byte[] pdu(String from, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        out.write(0x04);
        out.write(from.length());
        out.write(0x81);
        // An odd digit count is padded with F, and each pair is then written with its digits
        // swapped, so "12110" becomes "12110F" and the bytes 0x21, 0x11, 0xF0.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        out.write(0);
        out.write(0x08);
        // A fixed seven-byte timestamp follows, so every test SMS carries the same send time.
        out.write(new byte[]{0x62, 0x21, 0x61, 0x21, 0, 0, 0}, 0, 7);
        // The text as UTF-16 big-endian, preceded by its byte length: "请保持" is three characters
        // and six bytes.
        byte[] ud = text.getBytes(StandardCharsets.UTF_16BE);
        out.write(ud.length);
        out.write(ud, 0, ud.length);
        return out.toByteArray();
    }

    private void receive(String from, String... parts) {
        Object[] pdus = new Object[parts.length];
        // Each part becomes its own PDU, all in one broadcast, the way a multipart SMS arrives.
        for (int i = 0; i < parts.length; i++) pdus[i] = pdu(from, parts[i]);
        // The pdus and format extras are what the receiver's getMessagesFromIntent reads.
        app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", pdus).putExtra("format", "3gpp"));
        idle();
    }

    /**
     * EventBus finds this subscriber method by its name, onEvent.
     */
    public void onEvent(SMSSendFinishEvent e) {
        finished.add(e);
    }

    @Test
    public void chatLoadsStoredMessagesInIdOrderAndSendsTypedText() {
        // Made with create, so mine gets the lower id and must be listed first; it has no sender,
        // which marks it as the user's own.
        Message mine = Message.create(app);
        mine.setContent("请求支援");
        mine.setTime(new Date());
        Message reply = Message.create(app);
        reply.setSender("12110");
        reply.setContent("已派警");
        reply.setTime(new Date());
        // Stored before the chat opens, so the chat must load them from storage.
        MessageService.storeMessage(app, mine);
        MessageService.storeMessage(app, reply);

        openChat();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("请求支援", text(0, R.id.vContent));
        assertNull(text(0, R.id.vChater));
        assertEquals("已派警", text(1, R.id.vContent));
        assertEquals("12110", text(1, R.id.vChater));
        // The time line must match DateUtils' minute format.
        assertTrue(text(1, R.id.vTime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

        // A blank text must only raise the toast and send no SMS.
        send(" ");
        assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams());
        send("收到");
        ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("12110", sms.getDestinationAddress());
        assertEquals("收到", String.join("", sms.getParts()));
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("收到", item(2).getContent());
        // After a send the new message is listed, the input is cleared, and storage holds three
        // messages.
        assertEquals("", ((TextView) chat.findViewById(R.id.vSendContent)).getText().toString());
        assertEquals(3, stored(app).size());

        // A chat opened again shows what was sent and received since the first load.
        openChat(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals(3, list.getAdapter().getCount());
        // Screens built without startMain start no service of their own, so this SMS reaches only
        // the first screen's MainService.
        receive("12110", "好");
        openChat(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void sentResultPostsSendFinishWithSuccessOrFailure() throws Exception {
        openChat();
        send("收到");
        PendingIntent sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getSentIntents().get(0);
        // Registered only after sending, so only the two results below are heard.
        EventBus.getDefault().register(this);
        // The sent intent is fired by hand, first with success and then with a generic failure.
        sent.send(app, Activity.RESULT_OK, null);
        idle();
        sent.send(app, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
        idle();
        assertEquals(2, finished.size());
        assertTrue(finished.get(0).isSent());
        assertEquals("收到", finished.get(0).getMessage().getContent());
        assertFalse(finished.get(1).isSent());
    }

    @Test
    public void smsFromTheCallCentreIsStoredAndShownAndOthersAreNot() {
        openChat();
        // A sender other than the call centre must leave the list empty.
        receive("10086", "流量提醒");
        assertEquals(0, list.getAdapter().getCount());
        // Two parts from the call centre must become one message, in order, stored once.
        receive("12110", "请保持", "电话畅通");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("请保持电话畅通", text(0, R.id.vContent));
        assertEquals("12110", text(0, R.id.vChater));
        List<Message> stored = stored(app);
        assertEquals(1, stored.size());
        assertEquals("请保持电话畅通", stored.get(0).getContent());
    }
}
