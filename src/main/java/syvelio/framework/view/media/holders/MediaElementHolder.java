/*
 * Binds one media cell in a grid: a thumbnail, a video or GIF badge, a formatted video length and,
 * in multi-select mode, a numbered check box. loadData refreshes each part from the bound element
 * and the MediaElementManager settings. Each helper sets visibility in both branches, so a
 * recycled cell drops state left by the previous element. A click on the check box toggles
 * selection by adapter position. A click on the thumbnail either previews the element or toggles
 * it, depending on the click-to-preview setting.
 */
package syvelio.framework.view.media.holders;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import syvelio.framework.view.media.MediaCheckView;
import syvelio.framework.viewholder.MageViewHolderForActivity;
import syvelio.mage.R;
import syvelio.mage.media.core.MediaElementManager;
import syvelio.mage.media.models.MediaElement;

import com.bumptech.glide.Glide;

public class MediaElementHolder extends MageViewHolderForActivity<AppCompatActivity, MediaElement> implements View.OnClickListener {

    /**
     * MediaElementHolder对应的布局
     */
    public static final int LAYOUT_ID = R.layout.mage_media_elements_item;

    /**
     * 缩略图
     */
    private ImageView thumbnail;

    /**
     * 多媒体文件类型标签
     */
    private ImageView mediaType;

    /**
     * 多媒体被选中视图
     */
    private MediaCheckView checkView;

    /**
     * 视频时长
     */
    private TextView videoDuration;

    /**
     * 缩略图图层
     */
    private FrameLayout imageLayer;

    /**
     * MediaElementHolder的构造方法，完成表项布局实力化。
     */
    public MediaElementHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        // This is called from the superclass constructor, before this class's constructor body
        // runs, so these fields carry no initializers that could overwrite them.
        thumbnail = (ImageView) findViewById(R.id.media_thumbnail);
        mediaType = (ImageView) findViewById(R.id.media_type);
        checkView = (MediaCheckView) findViewById(R.id.check_view);
        videoDuration = (TextView) findViewById(R.id.video_duration);
        imageLayer = (FrameLayout) findViewById(R.id.media_thumbnail_layer);
        checkView.setOnClickListener(this);
        imageLayer.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        setCheckViewStatus();
        setVideoDurationStatus();
        setMediaTypeStatus();
        Glide.with(getActivity()).load(getData().getPath()).dontAnimate().into(thumbnail);
    }

    /**
     * 更新多媒体标签的显示状态
     */
    private void setMediaTypeStatus() {
        // Video is tested first, so an element that reports both video and GIF shows the video
        // badge.
        if (getData().isVideo()) {
            mediaType.setVisibility(View.VISIBLE);
            mediaType.setImageResource(R.drawable.mage_media_type_video);
        } else if (getData().isGif()) {
            mediaType.setVisibility(View.VISIBLE);
            mediaType.setImageResource(R.drawable.mage_media_type_gif);
        } else {
            mediaType.setVisibility(View.GONE);
        }
    }

    /**
     * 更新选取框视图的状态
     */
    private void setCheckViewStatus() {

        // 如果配置文件里设定可多选
        if (MediaElementManager.getInstance().getSettings().isMultiSelect()) {

            // 显示选取框
            checkView.setVisibility(View.VISIBLE);
            // The number shown comes straight from the bound element, so a change made by
            // toggleCheck appears only after this cell is bound again.
            checkView.setCheckedNum(getData().getCheckedNum());

        } else {
            // 图片可单选
            checkView.setVisibility(View.GONE);
        }

    }

    /**
     * 更新视频时长视图的状态
     */
    private void setVideoDurationStatus() {

        // 判断是否是视频
        if (getData().isVideo()) {
            //弄出来
            videoDuration.setVisibility(View.VISIBLE);
            // The duration is divided by 1000 because formatElapsedTime takes seconds. Integer
            // division drops the remainder, so 125900 gives 125 and shows "02:05".
            videoDuration.setText(DateUtils.formatElapsedTime(getData().getDuration() / 1000));

        } else {
            videoDuration.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.check_view) {

            MediaElementManager.getInstance().toggleCheck(getAdapterPosition());

        } else if (view.getId() == R.id.media_thumbnail_layer) {

            // With click-to-preview on, a thumbnail tap opens the preview and only the check box
            // toggles selection; with it off, both views toggle selection.
            if (MediaElementManager.getInstance().getSettings().isClickToPreview()) {
                // 配置为点击预览时，直接预览该媒体文件
                MediaElementManager.getInstance().previewElement(getData());

            } else {

                MediaElementManager.getInstance().toggleCheck(getAdapterPosition());

            }

        }

    }

}
