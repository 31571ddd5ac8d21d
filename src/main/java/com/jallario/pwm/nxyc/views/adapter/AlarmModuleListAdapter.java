/*
 * Feeds a list view with alarm modules, one row each with icon, title and description, plus a call
 * button only when the module has a phone number. Rows are recycled through a ViewHolder stored as
 * the view's tag, so getView only rebinds data instead of looking views up again. Tapping the call
 * button hands the module's phone number to Utils.callPhone.
 */
package com.jallario.pwm.nxyc.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallario.pwm.nxyc.R;
import com.jallario.pwm.nxyc.domain.AlarmModule;
import com.jallario.pwm.nxyc.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AlarmModuleListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<AlarmModule> modules = new ArrayList<>();

    public AlarmModuleListAdapter(Context context, List<AlarmModule> modules) {
        this.context = context;
        // The caller's list is held by reference, not copied, so changes made to it later are what
        // getCount and getItem see.
        this.modules = modules;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return modules.size();
    }

    @Override
    public Object getItem(int position) {
        return modules.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id changes whenever rows before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lv_alarm, null);
            vh = new ViewHolder();
            vh.vIcon = (ImageView) convertView.findViewById(R.id.vIconSide);
            vh.vTitle = (TextView) convertView.findViewById(R.id.vTitleSide);
            vh.vDescription = (TextView) convertView.findViewById(R.id.vDescriptionSide);
            vh.vCall = convertView.findViewById(R.id.vCall);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final AlarmModule module = (AlarmModule) getItem(position);
        vh.vIcon.setImageResource(module.getIcon());
        vh.vTitle.setText(module.getTitle());
        vh.vDescription.setText(module.getDescription());
        // Visibility is set in both branches because a recycled row may still carry the previous
        // module's state; a null, empty or all-space phone hides the button.
        if(module.getPhone()==null||module.getPhone().trim().equals("")){
            vh.vCall.setVisibility(View.GONE);
        }else {
            vh.vCall.setVisibility(View.VISIBLE);
            // A new listener is bound on every call so a recycled row dials the number of the
            // module it now shows, not the one it was first built for.
            vh.vCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.callPhone(context, module.getPhone());
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        public ImageView vIcon;
        public TextView vTitle;
        public TextView vDescription;
        public View vCall;
    }
}
