/*
 * Fills a list with five message templates, lets the user swap in a new batch, and sends the
 * selected ones as a bottle. The list reads from the BottleMessageManager singleton, which
 * refreshMessages refills from BottleTemplateCache. Sending goes through BottleSendPresenter: it
 * first turns the selection into a string, which must be neither null nor "[]". It then reports
 * loading and the result through the BottleSendCallback methods below. Those methods toggle the
 * loading indicator and show a toast, and a success result closes the page.
 */
package com.cyvaza.bottle.bottlesend;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import syvelio.mage.utils.PathUtils;

import com.cyvaza.bottle.R;
import com.cyvaza.bottle.adapter.BottleSendMessageAdapter;
import com.cyvaza.bottle.cache.BottleTemplateCache;
import com.cyvaza.bottle.callback.BottleSendCallback;
import com.cyvaza.bottle.data.BottleMessageManager;
import com.cyvaza.bottle.presenter.BottleSendPresenter;
import com.cyvaza.framework.base.activity.BaseActivity;
import com.cyvaza.framework.util.ToastHelper;

public class BottleSendActivity extends BaseActivity implements View.OnClickListener, BottleSendCallback {

    /**
     * 替换按钮
     */
    private TextView refreshText;

    /**
     * 消息列表
     */
    private RecyclerView messageList;

    /**
     * 发送按钮
     */
    private TextView sendText;

    /**
     * 消息适配器
     */
    private BottleSendMessageAdapter messageAdapter;


    /**
     * 发送瓶子展现器
     */
    private BottleSendPresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottle_send);
        // Created before initViews, because the click handling set up there uses it.
        presenter = new BottleSendPresenter(this);
        initViews();
    }

    private void initViews() {
        refreshText = findViewById(R.id.tv_replace);
        messageList = findViewById(R.id.recycler_message);
        sendText = findViewById(R.id.tv_message_send);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        messageList.setLayoutManager(layoutManager);
        // The adapter reads rows from BottleMessageManager, so it needs no list here;
        // refreshMessages fills the manager.
        messageAdapter = new BottleSendMessageAdapter(this);
        messageList.setAdapter(messageAdapter);

        //加载模板数据
        BottleTemplateCache.getInstance().loadTemplates();

        //刷新数据
        refreshMessages();

        //处理监听事件
        bindListeners();
    }

    //刷新数据，取5个消息
    private void refreshMessages() {
        // The manager is released and then refilled with the next five templates; the adapter is
        // told to redraw afterwards, since it reads the manager directly.
        BottleMessageManager.getInstance().release();
        BottleMessageManager.getInstance().addAll(BottleTemplateCache.getInstance().nextBatch(5));
        messageAdapter.notifyDataSetChanged();

        //发送按钮可点击
        sendText.setEnabled(true);
    }

    /**
     * 绑定监听
     */
    private void bindListeners() {
        refreshText.setOnClickListener(this);
        sendText.setOnClickListener(this);
    }

    /**
     * 按钮点击事件的处理
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_replace) {

            //更新数据为新的数据
            refreshMessages();
        } else if (v.getId() == R.id.tv_message_send) {

            //先获得选中的消息
            String selectedMessages = presenter.getSelectedMessages(BottleSendActivity.this);
            // Null and "[]" lead to two different error messages; only any other string is sent.
            if (selectedMessages == null) {
                showError(R.string.jy_botttle_message_empty);
            } else if ("[]".equals(selectedMessages)) {
                showError(R.string.jy_botttle_message_not_select);
            } else {
                presenter.sendBottle(BottleSendActivity.this, selectedMessages);
            }
        }
    }

    @Override
    public void onSendStarted() {
        showLoading();
    }

    @Override
    public void onSendFinish() {
        dismissLoading();
    }

    /**
     * 显示消息并关闭页面
     */
    @Override
    public void showResultMessage(String message) {
        // A result ends the page: the toast is shown and the activity finishes.
        ToastHelper.showToast(message);
        finish();
    }

    @Override
    public void showError(int tip) {
        ToastHelper.showToastRes(tip);
    }

    /**
     * 更新发送按钮的可用状态，选中的消息为空时不可用，否则可用
     */
    public void updateSendButton() {
        String selectedMessages = presenter.getSelectedMessages(BottleSendActivity.this);
        // Disabled whenever PathUtils.isEmpty reports the selected-messages string as empty, or it is "[]".
        if (PathUtils.isEmpty(selectedMessages) || "[]".equals(selectedMessages)) {
            sendText.setEnabled(false);
        } else {
            // The same null and "[]" checks as onClick, but here they only switch the send button
            // on or off.
            sendText.setEnabled(true);
        }
    }
}
