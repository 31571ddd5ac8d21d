/*
 * Shows the modules from AlarmService as a list and opens the matching report form when one is
 * tapped. The modules are loaded once in onCreate into a list the adapter shares, and onCreateView
 * supplies the fragment's own layout. A tap reads the module's category and starts the 110, 119 or
 * 122 form activity with a transition.
 */
package com.jallario.pwm.nxyc.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jallario.pwm.nxyc.R;
import com.jallario.pwm.nxyc.bll.AlarmService;
import com.jallario.pwm.nxyc.domain.AlarmModule;
import com.jallario.pwm.nxyc.domain.Constants;
import com.jallario.pwm.nxyc.views.adapter.AlarmModuleListAdapter;

import java.util.ArrayList;
import java.util.List;

public class AlarmFragment extends ListFragment {

    private List<AlarmModule> modules = new ArrayList<AlarmModule>();
    private AlarmModuleListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        modules.addAll(AlarmService.getInstance().getAlarmModules(getActivity()));
        adapter = new AlarmModuleListAdapter(getActivity(), modules);
        setListAdapter(adapter);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fgm_alarm, container, false);
        return view;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        AlarmModule m = (AlarmModule) adapter.getItem(position);
        // Calling equals on the constant keeps a null category from throwing. A category matching
        // none of the three codes starts nothing.
        if ((Constants.CATEGORY_CODE_MODULE_HELP_110).equals(m.getCategory())) {
            Intent intent = new Intent(getActivity(), Alarm110Activity.class);
            startActivity(intent);
            // right_in is applied to the incoming screen and no_anim to the outgoing one.
            getActivity().overridePendingTransition(R.anim.right_in, R.anim.no_anim);
        } else if ((Constants.CATEGORY_CODE_MODULE_HELP_119).equals(m.getCategory())) {
            Intent intent = new Intent(getActivity(), Alarm119Activity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.right_in, R.anim.no_anim);
        } else if ((Constants.CATEGORY_CODE_MODULE_HELP_122).equals(m.getCategory())) {
            Intent intent = new Intent(getActivity(), Alarm122Activity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.right_in, R.anim.no_anim);
        }
        super.onListItemClick(l, v, position, id);
    }

}
