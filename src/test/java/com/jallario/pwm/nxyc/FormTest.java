/*
 * Robolectric tests of the alarm form screens. Each test builds a FormActivity subclass, moves to
 * a step, and checks one of three things: the value that step files under a field name, the
 * navigation bar, or what completing the form sends and stores. The helpers share state. open sets
 * form, step records its index in current, and field reads that index's StepFragment, so field
 * always answers for the step last chosen through step. bar folds the progress text and the
 * visible buttons into one string such as "2/5 prev next", so a single assertion covers the whole
 * bar. The last test follows a form from the main screen's list through SMS sending, the db4o
 * store and the chat tab.
 */
package com.jallario.pwm.nxyc;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.db4o.ObjectContainer;
import com.jallario.pwm.nxyc.domain.Message;
import com.jallario.pwm.nxyc.utils.DateUtils;
import com.jallario.pwm.nxyc.utils.Db4oUtils;
import com.jallario.pwm.nxyc.views.Alarm110Activity;
import com.jallario.pwm.nxyc.views.Alarm119Activity;
import com.jallario.pwm.nxyc.views.Alarm122Activity;
import com.jallario.pwm.nxyc.views.FormActivity;
import com.jallario.pwm.nxyc.views.MainActivity;
import com.jallario.pwm.nxyc.views.StepFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.Date;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class FormTest extends AppTestCase {

    /**
     * The activity under test: replaced by every open call, and in the last test by the activity
     * the main screen starts.
     */
    private FormActivity form;
    /**
     * Step index last passed to step; field reads this step's fragment, so until step is called it
     * reads step 0.
     */
    private int current;

    private void open(Class<? extends FormActivity> cls) {
        // setup drives the activity through create, start and resume, so its pager and buttons
        // exist before the first lookup.
        form = Robolectric.buildActivity(cls).setup().get();
        idle();
    }

    private View step(int i) {
        current = i;
        // The returned view is that page's own, so clicks and typing go to the widgets of this
        // step only.
        return step(form, i);
    }

    /** The value of one field of the current step. */
    private String field(String name) {
        // String.valueOf gives the text "null" for a missing or null field, so compare against
        // that text rather than against null.
        return String.valueOf(((StepFragment) form.getAdapter().getItem(current)).getFields().get(name));
    }

    private String bar() {
        // Starts from the progress text, for example 2/5, then appends a name for each visible
        // button in the fixed order cancel, prev, next, complete.
        StringBuilder sb = new StringBuilder(((TextView) form.findViewById(R.id.vProgress)).getText());
        // ids and names are parallel arrays: a button added to one must go at the same index in
        // the other.
        int[] ids = {R.id.vCancel, R.id.vPrevStep, R.id.vNextStep, R.id.vCompleted};
        String[] names = {" cancel", " prev", " next", " complete"};
        for (int i = 0; i < ids.length; i++) {
            // Only VISIBLE counts; INVISIBLE and GONE buttons are both left out of the string.
            if (form.findViewById(ids[i]).getVisibility() == View.VISIBLE) sb.append(names[i]);
        }
        return sb.toString();
    }

    @Test
    public void buttonsAndProgressFollowTheStepWhetherClickedOrPaged() {
        open(Alarm110Activity.class);
        ViewPager pager = (ViewPager) form.findViewById(R.id.viewPager);
        // On the first step cancel stands where prev would be, and complete stays hidden until the
        // last step.
        assertEquals("1/5 cancel next", bar());
        click(form, R.id.vNextStep);
        assertEquals("2/5 prev next", bar());
        assertEquals(1, pager.getCurrentItem());
        // Paging the ViewPager directly, not through a button, must update the bar just as a click
        // does, with complete in place of next on page 5.
        pager.setCurrentItem(4);
        idle();
        assertEquals("5/5 prev complete", bar());
        click(form, R.id.vPrevStep);
        assertEquals("4/5 prev next", bar());
        assertEquals(3, pager.getCurrentItem());
        pager.setCurrentItem(0);
        idle();
        // Cancel on the first page finishes the form, and the shadow SmsManager below shows no
        // message was sent.
        click(form, R.id.vCancel);
        assertTrue(form.isFinishing());
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams());
    }

    @Test
    public void whatStep110SendsTheChosenOptionOrTheOtherText() {
        open(Alarm110Activity.class);
        View what = step(0);
        // With nothing chosen, the 110 what step reports its first option.
        assertEquals("抢劫", field("事件"));
        // Choosing other reveals its text box; from then on the field is the typed text instead of
        // an option name.
        click(what, R.id.vWhatOther);
        assertEquals(View.VISIBLE, what.findViewById(R.id.vWhatOtherContent).getVisibility());
        type(what.findViewById(R.id.vWhatOtherContent), "纵火");
        assertEquals("纵火", field("事件"));
    }

    @Test
    public void whatSteps119And122SendTheOptionWithItsPanelsDetails() {
        open(Alarm119Activity.class);
        View what = step(0);
        ((CheckBox) ((ViewGroup) what.findViewById(R.id.vWhat1Panel)).getChildAt(0)).setChecked(true);
        // For 119 and 122 the field is the option name with the panel's entries in parentheses,
        // each entry followed by a comma: one checked box gives "(住宅,)".
        assertEquals("火灾(住宅,)", field("事件"));
        click(what, R.id.vWhat2);
        // Choosing another option hides the previous option's panel.
        assertEquals(View.GONE, what.findViewById(R.id.vWhat1Panel).getVisibility());
        assertEquals(View.VISIBLE, what.findViewById(R.id.vWhat21).getVisibility());
        type(what.findViewById(R.id.vWhat21), "3人");
        // An option whose detail is a single text box puts just that text in the parentheses, with
        // no comma.
        assertEquals("有人被困(3人)", field("事件"));
        click(what, R.id.vWhat3);
        ViewGroup panel = (ViewGroup) what.findViewById(R.id.vWhat3Panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        ((CheckBox) panel.getChildAt(0)).setChecked(true);
        // Child 2 of this panel is its text box; with box 0 checked the field lists the box and
        // then the text, each followed by a comma.
        type(panel.getChildAt(2), "液化气");
        assertEquals("危险品泄漏(燃气,液化气,)", field("事件"));

        // Opening a second activity replaces form, so later field calls read the 122 form.
        open(Alarm122Activity.class);
        what = step(0);
        ((CheckBox) ((ViewGroup) what.findViewById(R.id.vWhat1Panel)).getChildAt(1)).setChecked(true);
        assertEquals("交通事故(车辆起火,)", field("事件"));
        click(what, R.id.vWhat2);
        // An option with nothing to fill in gives empty parentheses.
        assertEquals("道路拥堵()", field("事件"));
        click(what, R.id.vWhat3);
        assertEquals(View.GONE, what.findViewById(R.id.vWhat1Panel).getVisibility());
        // This option gives a lone comma inside the parentheses when nothing is filled in.
        assertEquals("交通违法(,)", field("事件"));
    }

    @Test
    public void whenStepSendsTheMomentItWasMadeOrThePickedDateAndTime() {
        // The default time is taken while the form opens, so the expected text is bracketed by
        // readings taken just before and after open, in case the formatted value changes in
        // between.
        String before = DateUtils.format(new Date());
        open(Alarm110Activity.class);
        String after = DateUtils.format(new Date());
        View when = step(2);
        String now = field("时间");
        assertTrue(now, now.equals("(" + before + ")") || now.equals("(" + after + ")"));
        click(when, R.id.vOtherTime);
        DatePicker date = (DatePicker) when.findViewById(R.id.vDate);
        TimePicker time = (TimePicker) when.findViewById(R.id.vTime);
        assertEquals(View.VISIBLE, date.getVisibility());
        // DatePicker months count from 0, so month 2 is March and the field shows 03.
        date.updateDate(2026, 2, 5);
        time.setCurrentHour(14);
        time.setCurrentMinute(7);
        // A picked date and time replaces the opening moment, still in parentheses, as
        // year-month-day hour:minute.
        assertEquals("(2026-03-05 14:07)", field("时间"));
    }

    @Test
    public void whoStepSendsTheChosenOptionOrTheOtherText() {
        open(Alarm110Activity.class);
        View who = step(3);
        // Like the what step, the who step defaults to its first option until other is chosen.
        assertEquals("本人", field("人员"));
        click(who, R.id.vWhoOther);
        assertEquals(View.VISIBLE, who.findViewById(R.id.vWhoOtherContent).getVisibility());
        type(who.findViewById(R.id.vWhoOtherContent), "邻居");
        assertEquals("邻居", field("人员"));
    }

    @Test
    public void supplyStepSendsTheTextOrEmptyLabelWhenBlank() {
        open(Alarm110Activity.class);
        View supply = step(4);
        // Spaces alone count as blank, so the field falls back to the empty label rather than
        // keeping the spaces.
        type(supply.findViewById(R.id.vSupply), "  ");
        assertEquals("无", field("补充说明"));
        type(supply.findViewById(R.id.vSupply), "带灭火器");
        assertEquals("带灭火器", field("补充说明"));
    }

    @Test
    public void completeSendsTheWholeFormAsOneSmsStoresItShowsItInChatAndCloses() throws Exception {
        MainActivity main = startMain();
        // The first entry of the main list opens the 110 form, as the 12110 destination below
        // confirms.
        shadowOf((ListView) main.findViewById(android.R.id.list)).performItemClick(0);
        form = next(main);
        // The supplement is long enough to need more than one SMS part, which the multipart checks
        // below rely on.
        String supply = "嫌疑人身穿黑色外套，骑红色电动车向北逃离，手持刀具，请尽快出警。现场有两名伤者需要救治，我在路口等候。";
        // Four next clicks reach step 4, the last one, where complete is showing.
        for (int i = 0; i < 4; i++) click(form, R.id.vNextStep);
        type(step(4).findViewById(R.id.vSupply), supply);
        // The text is captured before the click, so every later check compares against the same
        // string.
        String text = form.getForm().toString();
        click(form, R.id.vCompleted);

        // One name:value line per field. The where step is never filled, so its value prints as
        // null, and the time varies, so only its parentheses are matched.
        assertTrue(text.matches("事件:抢劫\n地点:null\n时间:\\(.*\\)\n人员:本人\n补充说明:" + supply + "\n"));
        ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("12110", sms.getDestinationAddress());
        // More than one part proves the multipart path was used; joining the parts must give the
        // text back unchanged.
        assertTrue(sms.getParts().size() > 1);
        assertEquals(text, String.join("", sms.getParts()));
        // Exactly one sent intent per part.
        assertEquals(sms.getParts().size(), sms.getSentIntents().size());
        assertTrue(form.isFinishing());

        // The store is opened again from the test and closed before the assertions, so the
        // activity's copy and this one are not held at once.
        ObjectContainer oc = Db4oUtils.getObjectContainer(RuntimeEnvironment.getApplication());
        List<Message> stored = oc.query(Message.class);
        oc.close();
        assertEquals(1, stored.size());
        assertEquals(text, stored.get(0).getContent());
        assertEquals("12110", stored.get(0).getReceiver());
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        // Page 1 of the main pager is the chat tab; the first item in its list must be the message
        // just sent.
        ListView chat = (ListView) ((Fragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1)).getView().findViewById(android.R.id.list);
        assertEquals(text, ((Message) chat.getAdapter().getItem(0)).getContent());
    }
}
