/*
 * Last step of each form: one free-text field, whose content getFields returns under the localized
 * supply label.
 */
package com.jallario.pwm.nxyc.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jallario.pwm.nxyc.R;

import java.util.HashMap;
import java.util.Map;

public class AlarmStepSupplyFragment extends StepFragment {

    private EditText vSupply;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_alarm_step_supply, container, false);
        vSupply = (EditText) view.findViewById(R.id.vSupply);
        return view;
    }

    @Override
    public Map<String, Object> getFields() {
        Map<String, Object> fields = new HashMap<String, Object>();
        String content = vSupply.getText().toString();
        // Blank or whitespace-only input is replaced with the label_empty text, so this field is
        // never reported empty.
        if (content == null || content.trim().equals("")) {
            content = getString(R.string.label_empty);
        }
        fields.put(getString(R.string.field_alarm_supply), content);
        return fields;
    }
}
