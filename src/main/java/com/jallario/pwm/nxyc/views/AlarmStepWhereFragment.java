/*
 * Form step asking where the event happened: either the position the app last recorded, or an
 * address typed or picked on a map. The recorded position is read from settings on creation and
 * replaced whenever a LocationCompletedEvent arrives on the main thread through EventBus.
 * Registration in onCreate is paired with unregistration in onDestroy. The map button opens
 * MapLocationActivity, and the address it returns fills the manual text field. getFields reports
 * whichever source the radio group selects.
 */
package com.jallario.pwm.nxyc.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jallario.pwm.nxyc.R;
import com.jallario.pwm.nxyc.SettingsManager;
import com.jallario.pwm.nxyc.events.LocationCompletedEvent;
import com.jallario.pwm.nxyc.views.widgets.MapLocationActivity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 发生地点
 */
public class AlarmStepWhereFragment extends StepFragment implements View.OnClickListener
{
    /**
     * Request code that onActivityResult matches to recognize the map picker's reply.
     */
    private static final int REQUEST_CODE_MAP_LOCATION = 1;

    private View view;
    private View vLocationPanel;
    private RadioGroup vWhere;
    private TextView vCurrentPosition;
    private Button vMapLocation;
    private EditText vManualPosition;

    /**
     * Latest automatic position text, which stays null if settings hold none and no event has
     * arrived.
     */
    private String autoPosition;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Read before the view is built so onCreateView can show it at once.
        autoPosition = SettingsManager.getCurrentLocation(getActivity());
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fgm_alarm_step_where, container, false);
        vWhere = (RadioGroup) view.findViewById(R.id.vWhere);
        vCurrentPosition = (TextView) view.findViewById(R.id.vCurrentPosition);
        vLocationPanel = view.findViewById(R.id.vLocationPanel);
        vMapLocation = (Button) view.findViewById(R.id.vMapLocation);
        vManualPosition = (EditText) view.findViewById(R.id.vManualPosition);

        vWhere.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                RadioButton r = (RadioButton) view.findViewById(R.id.vManualLocation);
                // The manual panel, holding the map button and text field, shows only for the
                // manual option, and INVISIBLE keeps its space.
                vLocationPanel.setVisibility(r.isChecked() ? View.VISIBLE : View.INVISIBLE);
            }
        });

        vMapLocation.setOnClickListener(this);

        // With no known position the label keeps its layout text.
        if (autoPosition != null)
            vCurrentPosition.setText(autoPosition);

        return view;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.vMapLocation:
            Intent intent = new Intent(getActivity(), MapLocationActivity.class);
            // The map is started with the last stored coordinates as extras named centerLatitude
            // and centerLongitude.
            intent.putExtra("centerLatitude", SettingsManager.getCurrentLatitude(getActivity()));
            intent.putExtra("centerLongitude", SettingsManager.getCurrentLongitude(getActivity()));
            startActivityForResult(intent, REQUEST_CODE_MAP_LOCATION);
            break;

        default:
            break;
        }
    }

    @Override
    public void onDestroy()
    {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(LocationCompletedEvent e)
    {
        // Storing the event text here makes getFields return it, and the label is updated to
        // match.
        autoPosition = e.toString();
        vCurrentPosition.setText(autoPosition);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
        case REQUEST_CODE_MAP_LOCATION:
            // Only a RESULT_OK reply is read for its address extra, so a cancelled map leaves the
            // typed text unchanged.
            if (resultCode == Activity.RESULT_OK)
                vManualPosition.setText(data.getStringExtra("address"));
            break;

        default:
            break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Map<String, Object> getFields()
    {
        Map<String, Object> fields = new HashMap<String, Object>();

        String where;
        // Any choice other than the auto option, including no selection, reads the manual text
        // field.
        if (vWhere.getCheckedRadioButtonId() == R.id.vAutoLocation)
        {
            where = autoPosition;
        }
        else
        {
            where = vManualPosition.getText().toString();
        }

        fields.put(getString(R.string.field_alarm_where), where);

        return fields;
    }
}
