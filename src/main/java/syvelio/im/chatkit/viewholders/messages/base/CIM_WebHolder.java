/*
 * Binds a web-link message to a card that shows a title, an icon, text content and an optional
 * summary. findViews looks up the five views and registers this holder as the card's click
 * listener. loadData calls the base loader and then fills the card from getMessage() in a fixed
 * order: container hook, content, title, icon, summary. Each init method takes its view as a
 * parameter, so a subclass can override one part of the card without touching the others. A click
 * on the card is forwarded to the activity's onMessageClicked with the raw data from getData().
 */
package syvelio.im.chatkit.viewholders.messages.base;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import syvelio.im.chatkit.R;
import syvelio.im.chatkit.beans.messages.CIM_WebMessage;
import syvelio.im.chatkit.template.activities.CIM_ChatPanelBaseActivity;
import syvelio.mage.utils.PathUtils;

public abstract class CIM_WebHolder<T1 extends CIM_ChatPanelBaseActivity>
        extends CIM_AvatarHolder<T1, CIM_WebMessage> {

    private LinearLayout webItem;

    private ImageView ivWebIcon;

    private TextView tvTitle;

    private TextView tvContent;

    private TextView tvSummary;

    public CIM_WebHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();

        tvTitle = (TextView) findViewById(R.id.cim_tv_title);

        ivWebIcon = (ImageView) findViewById(R.id.cim_iv_web_icon);

        tvContent = (TextView) findViewById(R.id.cim_tv_content);

        tvSummary = (TextView) findViewById(R.id.cim_tv_summary);

        webItem = (LinearLayout) findViewById(R.id.cim_cv_web_item);
        // Only the card, not the whole item view, routes clicks here. If the layout has no view
        // with this id, webItem is null and this call throws.
        webItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs for every click before this holder checks for the card.
        super.onClick(v);

        // Only the card's id reaches onMessageClicked. The activity is cast to the base chat panel
        // type, not T1, so any panel activity works here.
        if (v.getId() == R.id.cim_cv_web_item) {
            ((CIM_ChatPanelBaseActivity) getActivity()).onMessageClicked(getData());
        }
    }

    @Override
    public void loadData() {
        // The base loading runs before any card view is filled. Each init call below reads
        // getMessage() again.
        super.loadData();

        initWebItem(webItem);

        initTextContent(tvContent);

        initWebTitle(tvTitle);

        initWebIcon(ivWebIcon);

        initWebSummary(tvSummary);
    }

    /**
     * 设置链接的描述
     *
     * @param summary
     */
    public void initWebSummary(TextView summary) {
        // When PathUtils.isEmpty judges the summary empty, the view is set to GONE so it takes no
        // space. The else branch sets VISIBLE explicitly because a view hidden for an earlier
        // message would otherwise stay hidden.
        if (PathUtils.isEmpty(getMessage().getWebSummary())) {
            summary.setVisibility(View.GONE);
        } else {
            summary.setVisibility(View.VISIBLE);
            summary.setText(getMessage().getWebSummary());
        }
    }

    /**
     * 设置链接的标题
     *
     * @param tv_title
     */
    public void initWebTitle(TextView tv_title) {
        // The title has no empty check, so an empty title leaves a visible view with no text.
        tv_title.setText(getMessage().getWebTitle());
    }

    /**
     * 设置链接的文字内容
     *
     * @param tv_content
     */
    public void initTextContent(TextView tv_content) {
        tv_content.setText(getMessage().getTextContent());
    }

    /**
     * 设置链接的图标
     *
     * @param iv_icon
     */
    public void initWebIcon(ImageView iv_icon) {
        loadImage(iv_icon, getMessage().getWebIconUrl());
    }

    /**
     * 聊天框布局
     */
    public void initWebItem(LinearLayout container) {
    }

    /**
     * 创建消息实例
     *
     * @return 消息
     */
    @Override
    public CIM_WebMessage createMessage() {
        // Each call wraps the current getData() in a new CIM_WebMessage.
        return new CIM_WebMessage(getData());
    }

    /**
     * These getters return the views assigned in findViews and are null until it has run.
     */
    public TextView getContentTextView() {
        return tvContent;
    }

    public ImageView getWebIcon() {
        return ivWebIcon;
    }

    public TextView getTitle() {
        return tvTitle;
    }
}
