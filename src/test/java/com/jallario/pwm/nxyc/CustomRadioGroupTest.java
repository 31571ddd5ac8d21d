/*
 * Robolectric test of CustomRadioGroup: one item is checked at a time, even for items nested in
 * inner layouts, and the change listener reports the changes.
 */
package com.jallario.pwm.nxyc;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.jallario.pwm.nxyc.views.widgets.CustomRadioGroup;
import com.jallario.pwm.nxyc.views.widgets.CustomRadioItem;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

public class CustomRadioGroupTest extends AppTestCase {

    /**
     * Each item gets its value from an attribute set, an id for setChecked, and a RadioButton
     * child.
     */
    private static CustomRadioItem item(Activity activity, int id, String value) {
        CustomRadioItem item = new CustomRadioItem(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.value, value).build());
        item.setId(id);
        item.addView(new RadioButton(activity));
        return item;
    }

    @Test
    public void oneItemStaysCheckedAcrossNestedLayoutsAndTheListenerHearsTheChanges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomRadioGroup group = new CustomRadioGroup(activity, null);
        CustomRadioItem fire = item(activity, 1, "fire"), water = item(activity, 2, "water"), gas = item(activity, 3, "gas");
        // fire sits in the group itself, water one layout down and gas two layouts down, so the
        // group must find items at any depth.
        LinearLayout inner = new LinearLayout(activity), deeper = new LinearLayout(activity);
        deeper.addView(gas);
        inner.addView(water);
        inner.addView(deeper);
        group.addView(fire);
        group.addView(inner);
        activity.setContentView(group);
        idle();
        final List<String> heard = new ArrayList<String>();
        group.setCheckedChangeListener(new CustomRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChange(CustomRadioItem item, boolean checked) {
                heard.add(item.getValue() + "=" + checked);
            }
        });

        water.performClick();
        gas.performClick();
        // A second click on the checked item changes nothing and is not reported.
        gas.performClick();
        assertTrue(gas.isChecked());
        assertFalse(water.isChecked() || fire.isChecked());
        // Clicks report only the newly checked item, not the one that was unchecked.
        assertEquals(Arrays.asList("water=true", "gas=true"), heard);

        // Checking by id 1 selects fire and reports fire checked, then gas unchecked.
        group.setChecked(1);
        assertTrue(fire.isChecked());
        assertFalse(gas.isChecked());
        assertEquals(Arrays.asList("water=true", "gas=true", "fire=true", "gas=false"), heard);
    }
}
