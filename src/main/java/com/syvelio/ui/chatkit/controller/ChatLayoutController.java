/*
 * Wires together the chat activity's message list, refresh container and background. The
 * constructor looks up views in the ChatUiKit by id and attaches a vertical LinearLayoutManager
 * and the kit's message adapter. It builds a RefreshHelper from the given PullRefreshView and the
 * refresh container, and closes the input panel whenever the list is pressed. After that, the
 * controller offers background colouring and scrolling to the newest item.
 */
package com.syvelio.ui.chatkit.controller;

import android.graphics.drawable.ColorDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import syvelio.framework.refresh.MageRefreshContent;

import com.syvelio.ui.R;
import com.syvelio.ui.chatkit.basekit.ChatUiKit;
import com.syvelio.ui.chatkit.helper.RefreshHelper;
import com.syvelio.ui.chatkit.widgets.MessageUiContainer;
import com.syvelio.ui.refresh.PullRefreshView;
import syvelio.im.chatkit.views.CIM_ChatBackground;

/**
 * ChatKit的界面协调器
 */
public class ChatLayoutController {

    // ---------- 实例属性 ----------

    /** 父类Activity的指针 */
    private ChatUiKit uiKit;

    /** 列表容器 */
    private MessageUiContainer messageContainer;

    /** 消息列表 */
    private RecyclerView messageList;

    /** 消息列表的LayoutManager */
    private LinearLayoutManager layoutManager;

    /** 列表背景 */
    private CIM_ChatBackground background;

    private MageRefreshContent refreshContent;

    private RefreshHelper refreshHelper;

    private RecyclerView.Adapter adapter;

    private boolean scrollEnabled = false;

    private boolean layoutDone = false;

    private PullRefreshView refreshHandler;

    // ------------ 构造器 ------------

    public ChatLayoutController(@NonNull ChatUiKit chatUiKit, @NonNull PullRefreshView refreshHandler){
        this.uiKit = chatUiKit;
        this.refreshHandler = refreshHandler;
        // Views are looked up immediately, so the activity's layout must already be set and
        // getMessageAdapter must be ready when this controller is built.
        initViews();
    }

    // ------------ 初始化UI ------------

    protected void initViews(){
        messageList = (RecyclerView) uiKit.findViewById(R.id.chat_message_list);
        messageContainer = (MessageUiContainer) uiKit.findViewById(R.id.chat_message_list_root);

        layoutManager = new LinearLayoutManager(uiKit);

        messageList.setLayoutManager(layoutManager);

        adapter = uiKit.getMessageAdapter();
        messageList.setAdapter(adapter);

        background = (CIM_ChatBackground)uiKit.findViewById(R.id.chat_background);

        initRefresh();

        messageList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the initial press closes the input panel; move events do not.
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    uiKit.closeInputPanel();
                }

                // Returning false leaves the touch unconsumed, so the list still scrolls normally.
                return false;
            }
        });
    }

    private void initRefresh(){
        refreshContent = (MageRefreshContent)uiKit.findViewById(R.id.refresh_container);
        refreshHelper = new RefreshHelper(refreshHandler, refreshContent);
    }

    // ------------ 功能方法 ------------

    public void setBackgroundColor(@ColorInt int color){
        // Clearing the image first lets the plain color show instead of any bitmap set earlier.
        background.setImageBitmap(null);
        background.setBackgroundDrawable(new ColorDrawable(color));
    }

    public void scrollToLast(){
        // Guards against calls made before the list or its adapter exist.
        if(messageList == null || messageList.getAdapter() == null)
            return;

        // For example, 5 items give index 4, while an empty adapter gives -1 and nothing scrolls.
        int lastItemIndex = messageList.getAdapter().getItemCount() - 1;

        if(lastItemIndex >= 0)
            messageList.scrollToPosition(lastItemIndex);

    }

    public MessageUiContainer getMessageContainer(){
        return messageContainer;
    }


}
