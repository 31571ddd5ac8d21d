/*
 * Form step asking who is reporting: either one of several fixed options, or an "other" option
 * with free text. The text field shows only while "other" is checked, and getFields reports either
 * that text or the label of the checked option.
 */
package com.jallario.pwm.nxyc.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jallario.pwm.nxyc.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 报警人员
 */
public class AlarmStepWhoFragment extends StepFragment
{
    private View view;
    private RadioGroup vWho;
    private EditText vWhoOtherContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fgm_alarm_step_who, container, false);
        vWho = (RadioGroup) view.findViewById(R.id.vWho);
        vWhoOtherContent = (EditText) view.findViewById(R.id.vWhoOtherContent);

        vWho.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                RadioButton r = (RadioButton) view.findViewById(R.id.vWhoOther);
                // INVISIBLE keeps the field's space so the layout does not shift when it toggles.
                vWhoOtherContent.setVisibility(r.isChecked() ? View.VISIBLE : View.INVISIBLE);
            }
        });

        return view;
    }

    @Override
    public Map<String, Object> getFields()
    {
        Map<String, Object> fields = new HashMap<String, Object>();

        String what;
        // For "other" the typed text is used even when empty; otherwise the checked button's label
        // is read, which needs one option to be checked.
        if (vWho.getCheckedRadioButtonId() == R.id.vWhoOther)
        {
            what = vWhoOtherContent.getText().toString();
        }
        else
        {
            RadioButton rb = (RadioButton) view.findViewById(vWho.getCheckedRadioButtonId());
            what = rb.getText().toString();
        }

        fields.put(getString(R.string.field_alarm_who), what);

        return fields;

    }
}
