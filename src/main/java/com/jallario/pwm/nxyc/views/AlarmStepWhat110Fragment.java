/*
 * Asks what happened, for the 110 form. A radio group of choices comes with an "other" text box
 * that shows only while the other button is checked. getFields reports the chosen button's label,
 * or the typed text for other, under the localized what label.
 */
package com.jallario.pwm.nxyc.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.jallario.pwm.nxyc.R;

import java.util.HashMap;
import java.util.Map;

public class AlarmStepWhat110Fragment extends StepFragment {

    private RadioGroup vWhat;
    private EditText vWhatOtherContent;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fgm_alarm_step_what_110, container, false);
        vWhat = (RadioGroup) view.findViewById(R.id.vWhat);
        vWhatOtherContent = (EditText) view.findViewById(R.id.vWhatOtherContent);
        vWhat.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton r = (RadioButton) view.findViewById(R.id.vWhatOther);
                // INVISIBLE hides the box but keeps its space, so the layout does not shift when
                // the choice changes.
                vWhatOtherContent.setVisibility(r.isChecked() ? View.VISIBLE : View.INVISIBLE);
            }
        });
        return view;
    }

    @Override
    public Map<String, Object> getFields() {
        Map<String, Object> fields = new HashMap<String, Object>();
        String what;
        // The typed text is used as it is, so an empty box gives an empty answer.
        if (vWhat.getCheckedRadioButtonId() == R.id.vWhatOther) {
            what = vWhatOtherContent.getText().toString();
        } else {
            // Expects a button to be checked; its label becomes the answer.
            RadioButton rb = (RadioButton) view.findViewById(vWhat.getCheckedRadioButtonId());
            what = rb.getText().toString();
        }
        fields.put(getString(R.string.field_alarm_what), what);
        return fields;
    }
}
