/*
 * Form step asking when the event happened, either now or at a date and time the user picks. The
 * moment the fragment is created is captured once in now. The now option's label shows it as
 * hour:minute, and getFields reuses it, so "now" means fragment creation time rather than
 * submission time. The pickers are visible only while the other-time option is checked, and
 * getFields turns the choice into one formatted entry.
 */
package com.jallario.pwm.nxyc.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TimePicker;

import com.jallario.pwm.nxyc.R;
import com.jallario.pwm.nxyc.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 发生时间
 */
public class AlarmStepWhenFragment extends StepFragment
{
    private View view;
    private RadioGroup vWhen;
    private DatePicker vDate;
    private TimePicker vTime;
    private RadioButton vNow;

    private Date now;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Captured before the view exists so the label and the submitted value refer to the same
        // instant.
        now = new Date();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fgm_alarm_step_when, container, false);
        vWhen = (RadioGroup) view.findViewById(R.id.vWhen);
        vDate = (DatePicker) view.findViewById(R.id.vDate);
        vTime = (TimePicker) view.findViewById(R.id.vTime);
        vNow = (RadioButton) view.findViewById(R.id.vNow);

        // 24-hour mode plus the current hour and minute give the time picker its start value,
        // while the date picker keeps its own default.
        vTime.setIs24HourView(true);

        Calendar cal = Calendar.getInstance();
        vTime.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
        vTime.setCurrentMinute(cal.get(Calendar.MINUTE));

        vNow.setText(getString(R.string.label_alarm_110_now) + "(" + getNow() + ")");

        vWhen.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                RadioButton r = (RadioButton) view.findViewById(R.id.vOtherTime);
                // Both pickers follow the other-time option, and INVISIBLE keeps their space in
                // the layout so nothing shifts.
                vDate.setVisibility(r.isChecked() ? View.VISIBLE : View.INVISIBLE);
                vTime.setVisibility(!r.isChecked() ? View.INVISIBLE : View.VISIBLE);
            }
        });

        return view;
    }

    private String getNow()
    {
        GregorianCalendar c = new GregorianCalendar();
        c.setTime(now);
        // Fields are not zero-padded, so 9:05 renders as "9:5".
        return c.get(GregorianCalendar.HOUR_OF_DAY) + ":" + c.get(GregorianCalendar.MINUTE);
    }

    private Date getSelectedDateTime()
    {
        // DatePicker months are 0-based like Calendar months, so they pass straight through, and
        // seconds default to zero.
        return new GregorianCalendar(vDate.getYear(), vDate.getMonth(), vDate.getDayOfMonth(),
                vTime.getCurrentHour(), vTime.getCurrentMinute()).getTime();
    }

    @Override
    public Map<String, Object> getFields()
    {
        Map<String, Object> fields = new HashMap<String, Object>();

        Date when;
        // Any id other than the now option, including no selection, falls back to the picker
        // values.
        if (vWhen.getCheckedRadioButtonId() == R.id.vNow)
        {
            when = now;
        }
        else
        {
            when = getSelectedDateTime();
        }

        // The formatted date is stored wrapped in parentheses.
        fields.put(getString(R.string.field_alarm_when), "(" + DateUtils.format(when) + ")");

        return fields;
    }

}
