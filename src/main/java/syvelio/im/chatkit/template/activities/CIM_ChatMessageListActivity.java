/*
 * Message list layer of the chat screen. On setup it binds the chat background and a RecyclerView
 * whose adapter is built from the message list settings' holders and bound to the conversation's
 * chat fields cache. Callers change the cache first and then call onMessageInserted,
 * onMessageRemove or a refresh method, which work out positions from the cache size and notify the
 * adapter. Touching the list hides panels and keyboard. A received message landing below the
 * visible area calls showNewMessageTip instead of scrolling.
 */
package syvelio.im.chatkit.template.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import syvelio.framework.adapter.AdapterFactory;
import syvelio.framework.adapter.headerfooter.ActivityHeaderFooterAdapter;
import syvelio.im.chatkit.R;
import syvelio.im.chatkit.bahavior.CIM_MessageBehavior;
import syvelio.im.chatkit.beans.fields.CIM_ChatFields;
import syvelio.im.chatkit.views.CIM_ChatBackground;
import syvelio.im.chatkit.widgets.CIM_MessageUiContainer;
import syvelio.mage.utils.PathUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 聊天消息列表界面基类
 *
 */
public abstract class CIM_ChatMessageListActivity<T extends CIM_ChatFields> extends CIM_Pull2LoadMoreActivity implements CIM_MessageBehavior
{

    // 会话中的消息列表
    private RecyclerView recyclerView;

    // 消息列表 LayoutManager
    private LinearLayoutManager layoutManager;

    // 根节点
    private CIM_MessageUiContainer messageUiContainer;

    // 聊天背景
    private CIM_ChatBackground chatBackground;

    // 消息列表的 Adapter
    private ActivityHeaderFooterAdapter adapter;

    // 是否需要显示消息小提示的标志位
    private boolean needShowTip = false;

    @Override
    public void initUIFramework()
    {
        super.initUIFramework();
        messageUiContainer = (CIM_MessageUiContainer) findViewById(R.id.chat_message_list_root);
        chatBackground = (CIM_ChatBackground) findViewById(R.id.chat_background);
        // chat_background must exist in the layout. Its color comes from the message list settings
        // before any image is set.
        chatBackground.setBackgroundColor(getTemplateSettings().getMessageListSetting().getBackgroundColor());
        initRecyclerView();
    }

    /**
     * 初始化消息列表
     */
    private void initRecyclerView()
    {
        recyclerView = (RecyclerView) findViewById(R.id.chat_message_list);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = buildAdapter();
        recyclerView.setAdapter(adapter);
        // Only ACTION_DOWN hides panels and keyboard. Returning false leaves scrolling and item
        // clicks to the RecyclerView.
        recyclerView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) hidePanelAndKeyboard();
                return false;
            }
        });
    }

    /**
     * 初始化 RecyclerView 的 Adapter
     */
    private ActivityHeaderFooterAdapter buildAdapter()
    {
        // The adapter is built once; a later call returns the existing one without registering
        // holders again.
        if (adapter == null)
        {
            adapter = AdapterFactory.createActivityAdapter(
                    this,
                    getTemplateSettings().getMessageListSetting().getViewTypeHolder());

            // 循环模板中配置的类型名，把这些类型映射的视图类型和ViewHolder注册进来
            ArrayList holders =
                    getTemplateSettings().getMessageListSetting().getHolders();

            // Each entry must be a Pair of an Integer view type and a holder Class, or the raw
            // casts throw ClassCastException.
            for (int i = 0; i < holders.size(); i++)
            {
                Pair pair = (Pair) holders.get(i);
                adapter.mapDataHolder((Integer) pair.first, (Class) pair.second);
            }

            // Binding needs getConversation() to be non-null, so the conversation must be resolved
            // before initUIFramework runs.
            adapter
                    .bindDataSource(getConversation().getChatFieldsCache())
                    .build();
        }
        return adapter;
    }

    /**
     * 设置聊天背景图（根据对默认图的id）
     */
    public void setChatBackground(@DrawableRes int resid)
    {
        chatBackground.setImageResource(resid);
    }

    /**
     * 以纯色设置聊天背景
     */
    public void setChatBackgroundColor(@ColorInt int rgb)
    {
        // The bitmap is cleared first so that a previous image does not cover the color drawable.
        chatBackground.setImageBitmap(null);
        chatBackground.setBackgroundDrawable(new ColorDrawable(rgb));
    }

    /**
     * 设置聊天背景图（根据给定的图片）
     */
    public void setChatBackground(Bitmap _bitmap)
    {
        // A null or recycled bitmap is ignored, and the current background stays.
        if (_bitmap == null || _bitmap.isRecycled()) return;
        chatBackground.setImageBitmap(_bitmap);
    }

    /**
     * 设置聊天背景图（根据给定的URL）
     */
    public void setChatBackground(String _url)
    {
        if (PathUtils.isEmpty(_url)) return;
        // Glide loads the image asynchronously and ties the request to this activity's lifecycle;
        // an empty URL leaves the current background in place.
        Glide.with(this).load(_url).into(chatBackground);
    }

    /**
     * 当新的消息被插入消息列表之后
     */
    public void onMessageInserted(final T _message)
    {
        // Assumes the new message is already the last entry in the cache, so its position is the
        // size minus one.
        int targetPosition =
                getConversation()
                        .getChatFieldsCache()
                        .getDataList()
                        .size() - 1;

        // 如果目标插入索引，高于当前可见的第二个item索引
        if (targetPosition > (layoutManager.findLastVisibleItemPosition() + 1))// 那么就需要显示提示框
        {
            // The tip is needed only when the new row is more than one past the last visible row.
            // With 20 messages and last visible index 17, 19 > 18 holds and the tip is needed;
            // with index 18, 19 > 19 is false and the list scrolls.
            needShowTip = true;
        } else
        {
            needShowTip = false;
        }

        adapter.notifyItemInserted(targetPosition);

        // The check runs 100 ms later and reads needShowTip at that moment, so a second insert
        // within that window decides the outcome for both. Sent messages always scroll to the
        // bottom.
        recyclerView.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // 只有是需要显示消息提示，且该插入消息为收到的消息，才显示新消息提示，否则都统一滚动到底部
                if (needShowTip && _message.isReceived())
                {
                    showNewMessageTip(_message);
                } else
                {
                    scrollToBottom();
                }
            }
        }, 100);
    }

    /**
     * 当消息被移除了之后
     */
    public void onMessageRemove(int _removeIndex)
    {
        // Expects the item to be gone from the cache already; the range change rebinds the rows
        // that shifted. For example, removing index 3 leaves a size of 10, so 7 positions, 3 to 9,
        // are rebound.
        adapter.notifyItemRemoved(_removeIndex);
        adapter.notifyItemRangeChanged(
                _removeIndex,
                getConversation().getChatFieldsCache().getDataSize() - _removeIndex);
    }

    /**
     * 刷新列表中特定位置上的消息窗口
     */
    public void refreshMessageListPosition(int _pos)
    {
        // Positions outside 0 to size minus one are ignored instead of being passed to the
        // adapter.
        if (!isValidIndex(_pos)) return;
        adapter.notifyItemChanged(_pos);
    }

    /**
     * 刷新列表
     */
    public void refreshMessageList()
    {
        adapter.notifyDataSetChanged();
    }

    /**
     * 让消息列表滚动到最底下一项
     */
    public void scrollToBottom()
    {
        // Returns early when called before the list and its adapter are set up.
        if (recyclerView == null || recyclerView.getAdapter() == null) return;

        int targetPosition = getConversation().getChatFieldsCache().getDataSize() - 1;
        // An empty cache gives -1, so nothing scrolls.
        if (targetPosition >= 0) recyclerView.scrollToPosition(targetPosition);// 滚动到底
    }

    /**
     * 判断一个索引值是不是合法索引
     */
    private boolean isValidIndex(int _pos)
    {
        // 下标越界
        if (_pos < 0 || _pos >= getConversation().getChatFieldsCache().getDataSize()) return false;
        return true;
    }

    /**
     * 获取消息列表的根节点容器
     */
    public CIM_MessageUiContainer getMessageUiContainer()
    {
        return messageUiContainer;
    }

    public LinearLayoutManager getLayoutManager()
    {
        return layoutManager;
    }

    public ActivityHeaderFooterAdapter getMessageListAdapter()
    {
        return adapter;
    }

    public abstract void needDownloadAttachment(T _field);

    public abstract void onMessageClicked(T _field);

    public abstract void onMessageLongClicked(T _field);

    /**
     * Called from onMessageInserted's delayed check, only for received messages that land more
     * than one row past the last visible one.
     */
    public abstract void showNewMessageTip(T _message);

    public abstract void needSendMessage(T _field);
}
