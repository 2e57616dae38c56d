package com.cyvaza.search.viewholder;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import syvelio.framework.viewholder.MageViewHolderForFragment;
import syvelio.mage.jump.builder.CmdJumper;
import syvelio.mage.utils.PathUtils;

import com.cyvaza.plist.manager.PlistManager;
import com.cyvaza.search.R;
import com.cyvaza.search.SearchFragment;
import com.cyvaza.search.model.SearchItem;

/**
 * 搜索结果的一行，点击进入他人资料页（字段的含义见SearchResultCallback）
 */
public class SearchResultViewHolder extends MageViewHolderForFragment<SearchFragment, SearchItem> {

    public static final int LAYOUT_ID = R.layout.jy_search_item;

    private ImageView mAvatar;
    private TextView mNickname;
    private TextView mBaseInfo;

    public SearchResultViewHolder(@NonNull Fragment hostFragment, @NonNull View itemView) {
        super(hostFragment, itemView);
    }

    @Override
    public void findViews() {
        mAvatar = (ImageView) findViewById(R.id.holder_avatar);
        mNickname = (TextView) findViewById(R.id.holder_nickname);
        mBaseInfo = (TextView) findViewById(R.id.holder_base_info);
    }

    @Override
    public void loadData() {
        final SearchItem item = getData();
        mNickname.setText(PathUtils.isEmpty(item.getNickname()) ? getString(R.string.jy_common_unknown) : item.getNickname());

        String baseInfo = "";
        if (!PathUtils.isEmpty(item.getAge())) {
            baseInfo = baseInfo + item.getAge() + "岁|";
        }
        if (!PathUtils.isEmpty(item.getHeight())) {
            baseInfo = baseInfo + item.getHeight() + "cm|";
        }
        if (!PathUtils.isEmpty(item.getEducationCode())) {
            baseInfo = baseInfo + PlistManager.getInstance().getValue(104, item.getEducationCode()) + "|";
        }
        if (!PathUtils.isEmpty(item.getIncomeCode())) {
            baseInfo = baseInfo + PlistManager.getInstance().getValue(114, item.getIncomeCode());
        }
        mBaseInfo.setText(baseInfo);

        if (PathUtils.isEmpty(item.getAvatar())) {
            mAvatar.setImageResource(R.drawable.ic_default_avatar_circle);
        } else {
            loadImage(mAvatar, item.getAvatar(), R.drawable.ic_default_avatar_circle);
        }

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CmdJumper.jumpByCmd("OtherProfileActivity")
                        .put("uid", item.getUid())
                        .put("qUid", item.getQUid())
                        .put("platform", item.getPlatform())
                        .go(getFragment());
            }
        });
    }
}
