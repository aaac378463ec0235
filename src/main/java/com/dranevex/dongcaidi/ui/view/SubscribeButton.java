package com.dranevex.dongcaidi.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.Topic;
import com.dranevex.dongcaidi.model.TopicStateEvent;
import com.dranevex.dongcaidi.network.ApiClient;
import com.dranevex.dongcaidi.network.HttpCallback;
import com.dranevex.dongcaidi.util.CommonUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The follow button of a topic: a tap follows or unfollows it through the server, shows the new
 * state and posts TopicStateEvent so that every screen showing the topic follows.
 */
public class SubscribeButton extends TextView {

    public interface OnButtonClickListener {
        void onClick(Topic topic);
    }

    public interface OnTopicStateChangedListener {
        void onTopicStateChanged(Topic topic);
    }

    private Topic topic;
    private boolean requesting;
    private OnButtonClickListener buttonClickListener;
    private OnTopicStateChangedListener stateChangedListener;

    public SubscribeButton(Context context) {
        this(context, null);
    }

    public SubscribeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOnClickListener(v -> toggle());
    }

    public void bindTopic(Topic topic) {
        this.topic = topic;
        render();
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.buttonClickListener = listener;
    }

    public void setOnTopicStateChangedListener(OnTopicStateChangedListener listener) {
        this.stateChangedListener = listener;
    }

    private void render() {
        boolean traced = topic != null && topic.isTraced();
        setText(traced ? R.string.string_traced : R.string.string_trace);
        setTextColor(CommonUtils.getColor(getContext(), traced ? R.color.color_ct2 : R.color.color_ct1));
        setBackground(ContextCompat.getDrawable(getContext(),
                traced ? R.drawable.shape_button_traced_bg : R.drawable.shape_button_trace_bg));
    }

    private void toggle() {
        if (topic == null || requesting) {
            return;
        }
        if (buttonClickListener != null) {
            buttonClickListener.onClick(topic);
        }
        final Topic target = topic;
        final boolean follow = !target.isTraced();
        String ids = String.valueOf(target.topic_id);
        requesting = true;
        ApiClient.enqueue(follow ? ApiClient.getApiService().addTopic(ids) : ApiClient.getApiService().deleteTopic(ids),
                new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        target.is_traced = follow ? Topic.STATE_TRACED : Topic.STATE_NOT_TRACED;
                        target.subscription_num += follow ? 1 : -1;
                        if (target == topic) {
                            render();
                        }
                        if (stateChangedListener != null) {
                            stateChangedListener.onTopicStateChanged(target);
                        }
                        EventBus.getDefault().post(new TopicStateEvent(target));
                    }

                    @Override
                    public void onError(int code, String msg) {
                        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onException(Throwable ex) {
                        Toast.makeText(getContext(), R.string.network_connection_failure, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        requesting = false;
                    }
                });
    }
}
