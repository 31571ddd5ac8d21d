/*
 * Builds one step of a multi-step alarm form in which a radio group picks what is being reported.
 * Choosing the first or the third option reveals a panel of extra choices: check boxes for the
 * first, and check boxes mixed with text fields for the third. The listener set in onCreateView
 * keeps only the selected option's panel visible. getFields later reads the same views back into
 * one text entry, so it relies on onCreateView having run first.
 */
package com.jallario.pwm.nxyc.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jallario.pwm.nxyc.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 报警内容
 */
public class AlarmStepWhat122Fragment extends StepFragment
{
    /**
     * Root of the inflated layout, kept so getFields can look up the checked radio button by its
     * id.
     */
    private View view;
    private RadioGroup vWhat;
    private LinearLayout vWhat1Panel;
    private LinearLayout vWhat3Panel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fgm_alarm_step_what_122, container, false);
        vWhat = (RadioGroup) view.findViewById(R.id.vWhat);
        vWhat1Panel = (LinearLayout) view.findViewById(R.id.vWhat1Panel);
        vWhat3Panel = (LinearLayout) view.findViewById(R.id.vWhat3Panel);

        vWhat.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // Each panel shows only while its own option is checked, and any other choice
                // hides both with GONE so they take no space.
                if (R.id.vWhat1 == checkedId)
                    vWhat1Panel.setVisibility(View.VISIBLE);
                else
                    vWhat1Panel.setVisibility(View.GONE);
                if (R.id.vWhat3 == checkedId)
                    vWhat3Panel.setVisibility(View.VISIBLE);
                else
                    vWhat3Panel.setVisibility(View.GONE);
            }
        });

        return view;
    }

    @Override
    public Map<String, Object> getFields()
    {
        Map<String, Object> fields = new HashMap<String, Object>();
        // Reads the checked option's button, so getFields expects one option to be selected.
        RadioButton selectedRb = (RadioButton) view.findViewById(vWhat.getCheckedRadioButtonId());

        StringBuffer what = new StringBuffer();
        // The value is the option label followed by its details in parentheses, each detail
        // followed by a comma: label A with boxes B and C checked gives "A(B,C,)".
        what.append(selectedRb.getText() + "(");

        if (vWhat.getCheckedRadioButtonId() == R.id.vWhat1)
        {
            // Every child of the first panel is cast to CheckBox, so that panel must hold only
            // check boxes.
            for (int i = 0; i < vWhat1Panel.getChildCount(); i++)
            {
                CheckBox cb = (CheckBox) vWhat1Panel.getChildAt(i);
                if (cb != null && cb.isChecked())
                    what.append(cb.getText() + ",");
            }
        }
        else if (vWhat.getCheckedRadioButtonId() == R.id.vWhat3)
        {
            for (int i = 0; i < vWhat3Panel.getChildCount(); i++)
            {
                View v = vWhat3Panel.getChildAt(i);
                // Text fields are appended whatever their content, including empty, and children
                // that are neither check boxes nor text fields are skipped.
                if (v instanceof CheckBox)
                {
                    CheckBox cb = (CheckBox) v;
                    if (cb.isChecked())
                        what.append(cb.getText() + ",");
                }
                else if (v instanceof EditText)
                {
                    EditText et = (EditText) v;
                    what.append(et.getText() + ",");
                }
            }
        }

        what.append(")");

        // The buffer itself, not a String copy, is stored under the localized field name.
        fields.put(getString(R.string.field_alarm_what), what);

        return fields;
    }
}
