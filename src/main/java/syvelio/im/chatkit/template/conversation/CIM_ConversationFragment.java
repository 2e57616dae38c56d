/*
 * Fragment that lists conversations from the chat kit's shared conversation cache in a
 * RecyclerView. onCreateView first lets the subclass fill the settings object and validates it. It
 * then builds an adapter from the view-type provider and the layout-to-holder pairs. The list is
 * reloaded and redrawn in onResume and again whenever the update-conversation broadcast arrives.
 */
package syvelio.im.chatkit.template.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import syvelio.framework.adapter.AdapterFactory;
import syvelio.framework.adapter.headerfooter.FragmentHeaderFooterAdapter;
import syvelio.framework.fragment.MageFragment;
import syvelio.im.chatkit.R;
import syvelio.im.chatkit.kit.CIM_ChatKit;
import syvelio.im.chatkit.template.conversation.settings.CIM_ConversationSettings;

public abstract class CIM_ConversationFragment extends MageFragment {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private FragmentHeaderFooterAdapter adapter;

    private CIM_ConversationSettings conversationSettings;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 设置会话列表
        templateSettings(getTemplateSettings());

        // 预检
        getTemplateSettings().checkValid();

        // 填充视图
        View view = inflater.inflate(R.layout.cim_conversation_list, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getActivity());
        // The adapter is bound to the kit's conversation cache as its data source. Later changes
        // reach the screen through notifyDataSetChanged in loadConversations.
        adapter = AdapterFactory.createFragmentAdapter(this, conversationSettings.getViewTypeHolder())
                .bindDataSource(CIM_ChatKit.getInstance().getConversationCache());

        // Each pair maps a layout id to a holder class. checkValid has already thrown if the list
        // was null or empty, so this loop runs at least once.
        for (int i = 0; i < conversationSettings.getHolders().size(); i++) {
            Pair<Integer, Class> model = conversationSettings.getHolders().get(i);
            adapter.mapDataHolder(model.first, model.second);
        }

        // 适配器构建完成
        adapter.build();

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setBackgroundColor(conversationSettings.getBackgroundColor());

        // 注册广播
        registerBroadcastActions("com.colorim.update.conversation");

        return view;
    }

    /**
     * Subclasses must set the view-type provider and at least one holder mapping here. Otherwise
     * checkValid throws before the layout is inflated.
     */
    public abstract void templateSettings(CIM_ConversationSettings settings);

    public CIM_ConversationSettings getTemplateSettings() {
        // The settings object is created lazily, so templateSettings and every later call share
        // the same instance.
        if (conversationSettings == null) {
            conversationSettings = new CIM_ConversationSettings();
        }
        return conversationSettings;
    }

    /**
     * 实现广播接口的方法
     */
    @Override
    public void onReceivedBroadcast(String action, Intent intent) {
        // Only the update action is acted on. Any other action received here is ignored.
        if (action.equals("com.colorim.update.conversation")) {
            loadConversations();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list reloads each time the fragment resumes, in addition to the reloads triggered by
        // the broadcast.
        loadConversations();
    }

    /**
     * This uses the adapter, so it must only run after onCreateView has built it.
     */
    private void loadConversations() {
        // 读取会话列表的数据
        CIM_ChatKit.getInstance().loadAllConversations();
        adapter.notifyDataSetChanged();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public FragmentHeaderFooterAdapter getAdapter() {
        return adapter;
    }
}
