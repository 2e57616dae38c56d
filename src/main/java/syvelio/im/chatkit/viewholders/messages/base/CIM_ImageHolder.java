/*
 * Shows an image message as a fixed-size picture loaded with Glide. On each bind the image view is
 * resized from the screen width, then Glide loads the message's image URL into it with fitCenter
 * scaling. Glide.with casts the activity to FragmentActivity, so the holder must run in one. A
 * click on the picture passes the message's chat fields to the activity's onMessageClicked.
 */
package syvelio.im.chatkit.viewholders.messages.base;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import syvelio.im.chatkit.R;
import syvelio.im.chatkit.beans.messages.CIM_ImageMessage;
import syvelio.im.chatkit.template.activities.CIM_ChatPanelBaseActivity;
import syvelio.mage.utils.ScreenUtils;

import com.bumptech.glide.Glide;

/**
 * 图片类型聊天条目的ViewHolder
 */
public abstract class CIM_ImageHolder<T1 extends CIM_ChatPanelBaseActivity> extends CIM_AvatarHolder<T1, CIM_ImageMessage>
{

    // 显示图片的ImageView \\
    private ImageView ivImageMessage;

    // 最大和最小宽度 \\
    private float MAX_WIDTH = (float) (ScreenUtils.getScreenWidth(getActivity()) * 0.4);
    /**
     * These bounds are fractions of the screen size in pixels, computed when the holder is
     * created. getImageSize uses only MAX_WIDTH.
     */
    private float MIN_WIDTH = (float) (ScreenUtils.getScreenWidth(getActivity()) * 0.2);

    // 最大和最小高度 \\
    private float MAX_HEIGHT = (float) (ScreenUtils.getScreenHeight(getActivity()) * 0.35);
    private float MIN_HEIGHT = (float) (ScreenUtils.getScreenHeight(getActivity()) * 0.2);

    // 图片控件的宽度和高度 \\
    private float imageViewWidth;
    private float imageViewHeight;

    public CIM_ImageHolder(@NonNull Activity activity, @NonNull View dataBindView)
    {
        super(activity, dataBindView);
    }

    @Override
    public void findViews()
    {
        super.findViews();

        ivImageMessage = (ImageView) findViewById(R.id.cim_iv_image);
        ivImageMessage.setOnClickListener(this);
    }

    @Override
    public void loadData()
    {
        super.loadData();
        initImageMessage(ivImageMessage);
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);

        if(v.getId() == R.id.cim_iv_image)
        {
            // Unlike the audio holder, this passes the message's chat fields rather than
            // getData().
            getActivity().onMessageClicked(getMessage().getChatFields());
        }
    }

    /**
     * 初始化图片条目
     *
     * @param imageView 显示图片消息条目的控件
     */
    private void initImageMessage(ImageView imageView)
    {
        // 设置图片控件的宽度和高度 \\
        getImageSize(imageView);

        // 加载消息图片 \\
        Glide.with((FragmentActivity) getActivity())
                .load(getMessage().getImageUrl())
                .fitCenter()
                .into(imageView);
    }

    /**
     * 按最大宽度的3/4设置图片消息控件的宽度,高度为宽度的16/9,单位：像素
     *
     * @param imageView 图片控件
     */
    public void getImageSize(ImageView imageView)
    {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // Width is 3/4 of 40% of the screen width, and height is 16/9 of the width, so the view is
        // always portrait. On a 1080 px wide screen, MAX_WIDTH is 432, the width is 324, and the
        // height is 324 * 16 / 9 = 576 by integer division.
        layoutParams.width = (int) (MAX_WIDTH * 3 / 4);
        layoutParams.height = layoutParams.width * 16 / 9;
    }

    @Override
    public CIM_ImageMessage createMessage()
    {
        return new CIM_ImageMessage(getData());
    }

    /**
     * 获取展示图片的ImageView
     */
    public ImageView getImageMessageView()
    {
        return ivImageMessage ;
    }

}
