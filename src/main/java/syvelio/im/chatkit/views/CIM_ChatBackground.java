package syvelio.im.chatkit.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 聊天背景：铺满消息列表后面的图片，可以是纯色、资源图或网络图片。
 */
public class CIM_ChatBackground extends ImageView {

    public CIM_ChatBackground(Context context) {
        super(context);
        init();
    }

    public CIM_ChatBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CIM_ChatBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 背景图按比例铺满，多余部分裁掉
        setScaleType(ScaleType.CENTER_CROP);
    }

}
