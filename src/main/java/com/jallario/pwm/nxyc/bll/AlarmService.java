/*
 * Builds the alarm modules shown in the alarm list. It pairs a fixed icon table with four
 * string-array resources, index by index. One shared instance is reached through getInstance.
 */
package com.jallario.pwm.nxyc.bll;

import android.content.Context;

import com.jallario.pwm.nxyc.R;
import com.jallario.pwm.nxyc.domain.AlarmModule;

import java.util.ArrayList;
import java.util.List;

public class AlarmService {

    private AlarmService() {
    }

    /**
     * Returns the same fixed string for any category; the argument is never read.
     */
    public String getCallNumber(String category) {
        return "10086";
    }

    /**
     * The holder class is loaded only when getInstance first reads it, so the instance is created
     * once, on first use.
     */
    private static class SingletonCreator {
        private static final AlarmService instance = new AlarmService();
    }

    public static AlarmService getInstance() {
        return AlarmService.SingletonCreator.instance;
    }

    public List<AlarmModule> getAlarmModules(Context context) {
        List<AlarmModule> result = new ArrayList<AlarmModule>();
        int[] icons = {
                R.drawable.icon_110,
                R.drawable.icon_122,
                R.drawable.icon_119,
                R.drawable.icon_120
        };
        String[] titles = context.getResources().getStringArray(R.array.alarm_modules_titles);
        String[] descriptions = context.getResources().getStringArray(R.array.alarm_modules_descriptions);
        String[] categories = context.getResources().getStringArray(R.array.alarm_modules_categories);
        String[] phones = context.getResources().getStringArray(R.array.alarm_modules_phones);
        // Entry i of every array describes one module. The description, category and phone arrays
        // must be at least as long as titles, and titles may hold at most four entries, the size
        // of icons.
        for (int i = 0; i < titles.length; i++) {
            AlarmModule m = new AlarmModule();
            m.setIcon(icons[i]);
            m.setTitle(titles[i]);
            m.setDescription(descriptions[i]);
            m.setCategory(categories[i]);
            m.setPhone(phones[i]);
            result.add(m);
        }
        return result;
    }
}
