/*
 * Adds the sender avatar, plus an optional source icon and source description, to a message row.
 * findViews looks up the three views and registers the holder as click listener on the avatar.
 * loadData runs after the time and status parts and then fills these views. Loading the avatar and
 * handling avatar clicks are left to subclasses through initAvatar and onAvatarClicked.
 */
package syvelio.im.chatkit.viewholders.messages.base;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import syvelio.framework.view.image.CircleImageView;
import syvelio.im.chatkit.R;
import syvelio.im.chatkit.beans.messages.CIM_BaseMessage;
import syvelio.im.chatkit.template.activities.CIM_ChatPanelBaseActivity;
import syvelio.mage.utils.PathUtils;

/**
 * 头像对应的ViewHolder，你应该继承本类来放置共用的代码：例如：激活头像条目、设置头像、设置头像的点击等等
 */
public abstract class CIM_AvatarHolder<T1 extends CIM_ChatPanelBaseActivity, T2 extends CIM_BaseMessage> extends CIM_MessageStatusHolder<T1, T2>
{

    // 头像图片 \\
    private CircleImageView ivAvatar;

    // 来源描述 \\
    private TextView tvSourceDescription;

    // 来源图标 \\
    private ImageView ivSourceIcon;

    public CIM_AvatarHolder(@NonNull Activity activity, @NonNull View dataBindView)
    {
        super(activity, dataBindView);
    }

    @Override
    public void findViews()
    {
        super.findViews();

        ivAvatar = (CircleImageView) findViewById(R.id.cim_iv_avatar);

        tvSourceDescription = (TextView) findViewById(R.id.cim_tv_source_desc);

        ivSourceIcon = (ImageView) findViewById(R.id.cim_iv_source_icon);

        // The avatar may be missing from a layout, so the listener is set only when the view is
        // found. initAvatar still receives whatever findViewById returned, possibly null.
        if(ivAvatar != null)
            ivAvatar.setOnClickListener(this);
    }

    @Override
    public void loadData()
    {
        super.loadData();

        initAvatar(ivAvatar);

        initSourceIcon(ivSourceIcon);

        initSourceDescription(tvSourceDescription);
    }

    public abstract void initAvatar(CircleImageView imageView);

    public void initSourceIcon(ImageView imageView)
    {
        // A logo URL that PathUtils treats as empty hides the icon with GONE, so it takes no
        // space. Otherwise the icon is shown and filled through loadImage.
        if(!PathUtils.isEmpty(getMessage().getSourceLogoUrl()))
        {
            imageView.setVisibility(View.VISIBLE);
            loadImage(imageView, getMessage().getSourceLogoUrl());
        }
        else
        {
            imageView.setVisibility(View.GONE);
        }
    }

    public void initSourceDescription(TextView textView)
    {
        String desc = getMessage().getSourceDescription();
        if(!PathUtils.isEmpty(desc))
        {
            textView.setVisibility(View.VISIBLE);
            textView.setText(desc);
        }
        else
        {
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Calls up first so a click on the status-fail icon is still handled, then checks for the
        // avatar.
        super.onClick(v);

        if(v.getId() == R.id.cim_iv_avatar)
        {
            onAvatarClicked(ivAvatar);
        }
    }

    public abstract void onAvatarClicked(CircleImageView imageView);

    public CircleImageView getAvatarImageView()
    {
        return ivAvatar;
    }

    public TextView getSourceDescriptionTextView()
    {
        return tvSourceDescription;
    }

    public ImageView getSourceIconImageView()
    {
        return ivSourceIcon;
    }
}
