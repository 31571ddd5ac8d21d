/*
 * Backs a chat list view, keeping messages ordered by ascending id and drawing each with one of
 * two row layouts. Messages with a null or blank sender use the lv_chat_r layout without a name;
 * all others use lv_chat_l with the sender shown. New messages enter through add or addAll, which
 * re-sort the whole list and refresh the view; getView picks the layout from getItemViewType and
 * binds text through a per-row ViewHolder.
 */
package com.jallario.pwm.nxyc.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallario.pwm.nxyc.R;
import com.jallario.pwm.nxyc.domain.Message;
import com.jallario.pwm.nxyc.utils.ConvertUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChatListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private Comparator<Message> comparator;
    private List<Message> messagesList = new ArrayList<>();

    public ChatListAdapter(Context context, List<Message> messagesList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The list is kept by reference, so add and addAll also change the caller's list.
        this.messagesList = messagesList;

        comparator = new Comparator<Message>() {

            @Override
            public int compare(Message lhs, Message rhs) {
                // Orders by id only; messages with equal ids keep their insertion order because
                // Collections.sort is stable.
                return Long.compare(lhs.getId(), rhs.getId());
            }
        };
    }
    
    /**
     * Appends, then re-sorts, so a message may land anywhere: adding id 3 to a list holding ids 1
     * and 5 yields 1, 3, 5. Synchronized, so adds from two threads run one after the other.
     */
    public synchronized void add(Message msg){
        this.messagesList.add(msg);
        Collections.sort(this.messagesList, comparator);
        this.notifyDataSetChanged();
    }
    
    /**
     * Adds every message first and sorts once rather than per message; an empty collection still
     * triggers a sort and a refresh.
     */
    public synchronized void addAll(Collection<Message> msgs){
        for(Message msg:msgs){
            this.messagesList.add(msg);
        }
        Collections.sort(this.messagesList, comparator);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messagesList.size();
    }

    @Override
    public Object getItem(int position) {
        return messagesList.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // Two types make the list recycle a row only into a row of the same layout, so the
        // ViewHolder found in the tag always matches its views.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Message msg = (Message) getItem(position);
        //如果chater为空代表是本人发送的信息
        return msg.getSender()==null||msg.getSender().trim().equals("") ? 0 : 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Types are only 0 or 1, so one branch always supplies the returned view.
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                convertView = getMeView(position, convertView, parent);
                break;
            case 1:
                convertView = getOtherView(position, convertView, parent);
                break;
        }
        return convertView;
    }

    private View getMeView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lv_chat_r, null);
            vh = new ViewHolder();
            vh.vContent = (TextView) convertView.findViewById(R.id.vContent);
            vh.vTime = (TextView) convertView.findViewById(R.id.vTime);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        Message data = (Message) getItem(position);

        vh.vContent.setText(data.getContent());
        vh.vTime.setText(ConvertUtils.formatDate(data.getTime(), "yyyy-MM-dd HH:mm"));
        return convertView;
    }

    private View getOtherView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lv_chat_l, null);
            vh = new ViewHolder();
            vh.vContent = (TextView) convertView.findViewById(R.id.vContent);
            // vChater exists only in the left layout, so only this path fills it; in right-side
            // holders it stays null.
            vh.vChater = (TextView) convertView.findViewById(R.id.vChater);
            vh.vTime = (TextView) convertView.findViewById(R.id.vTime);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        Message data = (Message) getItem(position);

        vh.vContent.setText(data.getContent());
        vh.vChater.setText(data.getSender());
        vh.vTime.setText(ConvertUtils.formatDate(data.getTime(), "yyyy-MM-dd HH:mm"));

        return convertView;
    }

    class ViewHolder {
        public TextView vContent;
        public TextView vChater;
        public TextView vTime;
    }
}
