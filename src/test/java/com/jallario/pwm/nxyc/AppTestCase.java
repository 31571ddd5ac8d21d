/*
 * Base for the app's Robolectric tests. Before each test it registers an ISms proxy, runs
 * AsyncTasks inline, and empties MessageService's static lists and the default EventBus, so no
 * state carries over from an earlier test. startMain also creates the MainService that
 * MainActivity asks for, and next opens the last started activity with its intent. Each click or
 * step idles the main looper, so posted work has run before the test checks the result.
 */
package com.jallario.pwm.nxyc;

import android.app.Activity;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;

import com.android.internal.telephony.ISms;
import com.jallario.pwm.nxyc.bll.MessageService;
import com.jallario.pwm.nxyc.views.FormActivity;
import com.jallario.pwm.nxyc.views.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowServiceManager;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part that every test shares: a fresh process's statics, a default SMS subscription,
 * and the app's screens and service started as Android would start them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void freshProcess() throws Exception {
        // The host's SMS service: subscription 1 sends SMS, in GSM format (no IMS).
        ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(
                ISms.class.getClassLoader(), new Class<?>[]{ISms.class}, (proxy, method, args) -> {
                    // Every ISms call is answered by its return type alone, whatever its
                    // arguments.
                    Class<?> type = method.getReturnType();
                    return type == IBinder.class ? new Binder() : type == int.class ? 1 : type == boolean.class ? false : null;
                }));
        ShadowServiceManager.setServiceAvailability("isms", true);
        // Clears the last recorded multipart send, so a null check sees only this test's SMS.
        shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
        // AsyncTasks run at once on the calling thread, so their results exist when the call
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ((List<?>) staticField(MessageService.class, "messagesList").get(null)).clear();
        ((List<?>) staticField(MessageService.class, "receiveMessageListeners").get(null)).clear();
        // With the default instance null, the next EventBus.getDefault() builds a new bus, which
        // drops subscribers registered by earlier tests.
        staticField(EventBus.class, "defaultInstance").set(null, null);
    }

    private static Field staticField(Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainActivity from the launcher, with the MainService it starts. */
    protected MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The shadow only records the service start, so the service is built from that intent and
        // taken through create and start here.
        Intent service = shadowOf(main).getNextStartedService();
        Robolectric.buildService(MainService.class, service).create().startCommand(0, 1);
        idle();
        return main;
    }

    /** Opens the activity that the given one started last, with its intent. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class is loaded from the intent's component name, and the activity is built with
        // that same intent so its extras arrive.
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** The view of step i, shown as the user reaches it. */
    protected static View step(FormActivity form, int i) {
        // Moving to step i and idling lets that page's fragment create its view before it is read.
        form.setCurrentStep(i);
        idle();
        return ((Fragment) form.getAdapter().getItem(i)).getView();
    }

    /**
     * Throws ClassCastException unless the view is an EditText.
     */
    protected static void type(View view, String text) {
        ((EditText) view).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        idle();
    }
}
