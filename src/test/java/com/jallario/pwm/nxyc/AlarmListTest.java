/*
 * Robolectric tests of the main screen's alarm list: row contents, the call button, call-button
 * state on a reused row, and which form each row opens.
 */
package com.jallario.pwm.nxyc;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallario.pwm.nxyc.domain.AlarmModule;
import com.jallario.pwm.nxyc.views.Alarm110Activity;
import com.jallario.pwm.nxyc.views.Alarm119Activity;
import com.jallario.pwm.nxyc.views.Alarm122Activity;
import com.jallario.pwm.nxyc.views.MainActivity;
import com.jallario.pwm.nxyc.views.adapter.AlarmModuleListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AlarmListTest extends AppTestCase {

    private MainActivity main;
    private ListView list;

    /**
     * Builds MainActivity without its MainService and idles the looper so the list has laid out
     * its rows for getChildAt.
     */
    private void open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        list = (ListView) main.findViewById(android.R.id.list);
    }

    @Test
    public void listShowsOneRowPerModuleWithIconTitleAndDescription() {
        open();
        // Four modules; row 2 is the 119 fire entry, checked for its title, description and icon
        // resource.
        assertEquals(4, list.getAdapter().getCount());
        View row = list.getChildAt(2);
        assertEquals("119 火警", ((TextView) row.findViewById(R.id.vTitleSide)).getText().toString());
        assertEquals("发生火灾或险情时报警", ((TextView) row.findViewById(R.id.vDescriptionSide)).getText().toString());
        ImageView icon = (ImageView) row.findViewById(R.id.vIconSide);
        assertEquals(R.drawable.icon_119, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void callButtonDialsTheRowsPhone() {
        open();
        // Row 1's call button must start an ACTION_CALL intent for that row's number, 122.
        list.getChildAt(1).findViewById(R.id.vCall).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:122", call.getDataString());
    }

    @Test
    public void recycledRowHidesOrShowsTheCallButtonByItsOwnPhone() {
        List<AlarmModule> modules = new ArrayList<AlarmModule>();
        // A phone of one space comes first, then a real number.
        for (String phone : new String[]{" ", "119"}) {
            AlarmModule m = new AlarmModule();
            m.setPhone(phone);
            modules.add(m);
        }
        open();
        AlarmModuleListAdapter adapter = new AlarmModuleListAdapter(main, modules);
        View row = adapter.getView(0, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.vCall).getVisibility());
        // The row made for position 0 is passed back as convertView, so the adapter must reset
        // both the visibility and the number it dials for the new row, not keep the hidden state
        // or the old number.
        row = adapter.getView(1, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.vCall).getVisibility());
        row.findViewById(R.id.vCall).performClick();
        assertEquals("tel:119", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void rows110And122And119OpenTheirFormsAnd120OpensNothing() {
        open();
        Class<?>[] forms = {Alarm110Activity.class, Alarm122Activity.class, Alarm119Activity.class};
        // Each check consumes the started intent, so getNextStartedActivity sees only this row's
        // start; each form must also enter with the right_in animation.
        for (int i = 0; i < forms.length; i++) {
            shadowOf(list).performItemClick(i);
            assertEquals(forms[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertEquals(R.anim.right_in, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
        }
        // Row 3, the fourth module, must start nothing.
        shadowOf(list).performItemClick(3);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
