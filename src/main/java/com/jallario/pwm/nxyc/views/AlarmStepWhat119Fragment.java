/*
 * Asks the 119 form's what question with three radio choices. Each choice has a detail area
 * holding checkboxes, a text box, or a mix of both. The change listener shows only the checked
 * choice's area. getFields joins the choice label and its details into one value under the
 * localized what label.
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
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.jallario.pwm.nxyc.R;

import java.util.HashMap;
import java.util.Map;

public class AlarmStepWhat119Fragment extends StepFragment {

    private RadioGroup vWhat;
    private LinearLayout vWhat1Panel;
    private EditText vWhat21;
    private LinearLayout vWhat3Panel;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fgm_alarm_step_what_119, container, false);
        vWhat = (RadioGroup) view.findViewById(R.id.vWhat);
        vWhat1Panel = (LinearLayout) view.findViewById(R.id.vWhat1Panel);
        vWhat21 = (EditText) view.findViewById(R.id.vWhat21);
        vWhat3Panel = (LinearLayout) view.findViewById(R.id.vWhat3Panel);

        vWhat.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // GONE, unlike INVISIBLE, frees the hidden areas' space, so only the active
                // choice's details take room.
                if (R.id.vWhat1 == checkedId) {
                    vWhat1Panel.setVisibility(View.VISIBLE);
                } else {
                    vWhat1Panel.setVisibility(View.GONE);
                }
                if (R.id.vWhat2 == checkedId) {
                    vWhat21.setVisibility(View.VISIBLE);
                } else {
                    vWhat21.setVisibility(View.GONE);
                }
                if (R.id.vWhat3 == checkedId) {
                    vWhat3Panel.setVisibility(View.VISIBLE);
                } else {
                    vWhat3Panel.setVisibility(View.GONE);
                }
            }
        });

        return view;
    }

    @Override
    public Map<String, Object> getFields() {
        Map<String, Object> fields = new HashMap<String, Object>();
        // A button must be checked, since its label starts the answer.
        RadioButton selectedRb = (RadioButton) view.findViewById(vWhat.getCheckedRadioButtonId());
        StringBuffer what = new StringBuffer();
        what.append(selectedRb.getText() + "(");
        if (vWhat.getCheckedRadioButtonId() == R.id.vWhat1) {
            // Every child of vWhat1Panel is cast to CheckBox, so that panel must hold only
            // checkboxes. Each checked one adds its label and a comma; a choice labelled X with
            // boxes A and C checked gives X(A,C,).
            for (int i = 0; i < vWhat1Panel.getChildCount(); i++) {
                CheckBox cb = (CheckBox) vWhat1Panel.getChildAt(i);
                if (cb != null && cb.isChecked()) {
                    what.append(cb.getText() + ",");
                }
            }
        } else if (vWhat.getCheckedRadioButtonId() == R.id.vWhat2) {
            what.append(vWhat21.getText().toString());
        } else if (vWhat.getCheckedRadioButtonId() == R.id.vWhat3) {
            // This panel may mix types. Checked checkboxes add their label, and text boxes always
            // add their content, even when empty, each followed by a comma. Views of any other
            // type are skipped.
            for (int i = 0; i < vWhat3Panel.getChildCount(); i++) {
                View v = vWhat3Panel.getChildAt(i);
                if (v instanceof CheckBox) {
                    CheckBox cb = (CheckBox) v;
                    if (cb.isChecked()) {
                        what.append(cb.getText() + ",");
                    }
                } else if (v instanceof EditText) {
                    EditText et = (EditText) v;
                    what.append(et.getText() + ",");
                }
            }
        }
        what.append(")");
        // The value stored is the StringBuffer itself, not a String, so readers must call toString
        // to get the text.
        fields.put(getString(R.string.field_alarm_what), what);
        return fields;
    }
}
