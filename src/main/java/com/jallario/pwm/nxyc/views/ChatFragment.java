/*
 * Shows the conversation with the call center and lets the user send new text messages. Messages
 * reach the list in three ways: a LoadTask fills it once from MessageService, received messages
 * arrive through the OnReceiveMessageListener callback, and sent messages come back as
 * SendMessageEvent on the main thread through EventBus. All three feed the same adapter over
 * messagesList, and each scrolls to the newest entry. Listeners are registered in onCreate and
 * removed in onDestroy, which also cancels any pending load.
 */
package com.jallario.pwm.nxyc.views;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.jallario.pwm.nxyc.R;
import com.jallario.pwm.nxyc.SettingsManager;
import com.jallario.pwm.nxyc.bll.MessageService;
import com.jallario.pwm.nxyc.domain.Message;
import com.jallario.pwm.nxyc.events.SendMessageEvent;
import com.jallario.pwm.nxyc.exceptions.AppException;
import com.jallario.pwm.nxyc.tasks.LoadDataTask;
import com.jallario.pwm.nxyc.views.adapter.ChatListAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatFragment extends Fragment implements View.OnClickListener, MessageService.OnReceiveMessageListener
{
    private ListView listView;
    private EditText vSendContent;
    private Button vSend;
    private ChatListAdapter adapter;
    /**
     * Backing list shared with the adapter; LoadTask replaces its contents in place so the adapter
     * sees the change.
     */
    private List<Message> messagesList = new ArrayList<Message>();
    private LoadTask loadTask;
    /**
     * Set only after a successful load, so recreating the view does not reload; a failed or null
     * load leaves it false and the next onCreateView tries again.
     */
    private boolean isLoaded;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Built once per fragment, before any view, so the adapter and its messages outlive view
        // recreation.
        adapter = new ChatListAdapter(getActivity(), messagesList);
        EventBus.getDefault().register(this);
        MessageService.addReceiveMessageListener(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy()
    {
        EventBus.getDefault().unregister(this);
        MessageService.removeReceiveMessageListener(this);
        if (loadTask != null)
        {
            // Cancels an unfinished load as the fragment is destroyed and drops the reference.
            loadTask.cancel(true);
            loadTask = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fgm_chat, container, false);

        vSendContent = (EditText) view.findViewById(R.id.vSendContent);
        vSend = (Button) view.findViewById(R.id.vSend);

        initListView(view);

        vSend.setOnClickListener(this);

        if (!isLoaded)
            loadMessages(false);

        return view;
    }

    private void loadMessages(boolean isShowProgress)
    {
        loadTask = new LoadTask(getActivity(), isShowProgress);
        loadTask.execute();
    }

    private void initListView(View view)
    {
        listView = (ListView) view.findViewById(android.R.id.list);
        // A null divider removes the lines between chat rows.
        listView.setDivider(null);
        listView.setAdapter(adapter);
    }

    @Override
    public void onReceive(List<Message> messages)
    {
        // A received batch is appended through the adapter, which updates the shown list.
        adapter.addAll(messages);
        scrollListViewToBottom();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.vSend:
            sendContent();
            break;

        default:
            break;
        }
    }

    private void sendContent()
    {
        String c = vSendContent.getText().toString().trim();
        // Trimmed text must be non-empty; otherwise a toast asks for content and nothing is sent.
        if (!"".equals(c))
        {
            Message msg = Message.create(getActivity());
            msg.setContent(c);
            // Every chat message goes to the call center number held in settings.
            msg.setReceiver(SettingsManager.getNumberOfCallCenter(getActivity()));
            msg.setTime(new Date());
            MessageService.sendMessage(getActivity(), msg);
            // The input clears right after the send call; this fragment adds the message to the
            // list only when the SendMessageEvent arrives, not here.
            vSendContent.setText("");
        }
        else
        {
            Toast.makeText(getActivity(), R.string.msg_send_content_not_empty, Toast.LENGTH_SHORT)
                    .show();
        }

    }

    public void onEventMainThread(SendMessageEvent e)
    {
        adapter.add(e.getMessage());
        scrollListViewToBottom();
    }

    private void scrollListViewToBottom()
    {
        // Selecting the position equal to the item count lands on the last row.
        listView.setSelection(listView.getCount());
    }

    class LoadTask extends LoadDataTask<Void, Void>
    {
        private List<Message> innerMessagesList;
        private Context context;

        public LoadTask(Context context, boolean isShowProgress)
        {
            super(context, isShowProgress);
            this.context = context;
        }

        @Override
        protected void run(Void... params) throws AppException
        {
            // Fetches the stored messages with the context given at construction.
            innerMessagesList = MessageService.getMessages(context);
        }

        @Override
        protected void onError(Throwable e)
        {
        }

        @Override
        protected void onSuccess()
        {
            // A null result is treated as not loaded and leaves the current list untouched.
            if (innerMessagesList != null)
            {
                messagesList.clear();
                messagesList.addAll(innerMessagesList);
                adapter.notifyDataSetChanged();
                scrollListViewToBottom();

                isLoaded = true;
            }
        }
    }
}
