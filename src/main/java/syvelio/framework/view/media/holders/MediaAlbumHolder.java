/*
 * Binds one album row in a RecyclerView list. The row shows the album's name, its element count, a
 * selected-count label and a cover thumbnail. Colors and format strings come from the shared
 * MageMedia settings. Views are looked up once when the holder is built, and loadData refreshes
 * them each time new album data is set. A tap on the row passes the bound album to
 * MageMedia.selectAlbum.
 */
package syvelio.framework.view.media.holders;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import syvelio.framework.viewholder.MageViewHolderForActivity;
import syvelio.mage.R;
import syvelio.mage.media.core.MageMedia;
import syvelio.mage.media.helpers.SelectionHelper;
import syvelio.mage.media.types.MediaElementType;

import com.bumptech.glide.Glide;

public class MediaAlbumHolder extends MageViewHolderForActivity<AppCompatActivity, MediaElementType> implements View.OnClickListener {

    /**
     * 该Holder对应的布局文件ID
     */
    public static final int LAYOUT_ID = R.layout.mage_media_albums_list_item;

    /**
     * 封面
     */
    private ImageView cover;

    /**
     * 名称
     */
    private TextView displayName;

    /**
     * 相册内的媒体文件数量
     */
    private TextView elementsCount;

    /**
     * 被选中的媒体文件
     */
    private TextView selection;

    /**
     * 布局内容
     */
    private LinearLayout content;

    public MediaAlbumHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        // This runs from the superclass constructor, before this class's field initializers, so
        // these fields must stay without initializers or they would be reset to null after this
        // assignment.
        cover = (ImageView) findViewById(R.id.mage_album_cover);
        displayName = (TextView) findViewById(R.id.mage_album_name);
        elementsCount = (TextView) findViewById(R.id.mage_album_element_count);
        selection = (TextView) findViewById(R.id.mage_album_selected_count);
        content = (LinearLayout) findViewById(R.id.album_item);
        // 绑定点击事件
        content.setOnClickListener(this);
    }

    @Override
    public void loadData() {

        // 相册名称
        displayName.setText(getData().getDisplayName());
        displayName.setTextColor(MageMedia.getInstance().getSettings().getAlbumNameColor());

        // 媒体文件个数
        String elementsCountFormat = MageMedia.getInstance().getSettings().getElementsCountFormat();
        // The settings format is filled with the album's count, so a format of "%d items" with a
        // count of 12 shows "12 items".
        elementsCount.setText(String.format(elementsCountFormat, getData().getElementsCount()));
        elementsCount.setTextColor(MageMedia.getInstance().getSettings().getElementsCountColor());

        // 吧被选中的媒体文件读出来
        int mediaCount = SelectionHelper.getInstance().getSelectedCount(getData().getId());
        // Both branches set visibility because a recycled holder may still show the label from a
        // previous album; a count of 0 hides the label entirely.
        if (mediaCount > 0) {
            selection.setVisibility(View.VISIBLE);
            String format = MageMedia.getInstance().getSettings().getSelectedCountFormat();
            selection.setText(String.format(format, mediaCount));
            selection.setTextColor(MageMedia.getInstance().getSettings().getSelectedCountColor());
        } else {
            selection.setVisibility(View.GONE);
        }


        // 吧封面加载出来
        Glide.with(getActivity())
                .load(getData().getCoverPath())
                .dontAnimate()
                .into(cover);

    }

    @Override
    public void onClick(View v) {
        // The row layout is the only view given this listener in findViews, so this branch handles
        // every click the holder receives.
        if (v.getId() == R.id.album_item) {
            // 触发监听
            MageMedia.getInstance().selectAlbum(getData());
        }
    }
}
