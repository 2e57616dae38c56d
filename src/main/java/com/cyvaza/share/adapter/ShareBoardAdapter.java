/*
 * List adapter for the share menu grid, backed by a fixed list of two share targets whose icon and
 * label are bound in getView. SharePresenter hands it to its grid dialog and reads the platform
 * name of the tapped ShareItem.
 */
package com.cyvaza.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.cyvaza.share.R;

import java.util.ArrayList;

public class ShareBoardAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<ShareItem> items;

    public ShareBoardAdapter(Context context) {

        this.context = context;

        // Insertion order is display order: position 0 is the Wechat friends target and position 1
        // the WechatMoments target. Each entry carries the SDK platform name that SharePresenter
        // later compares to decide which share to run.
        items = new ArrayList<>();
        //添加所有的分享选项
        items.add(new ShareItem(Wechat.NAME, R.drawable.share_wechat_friends, "微信好友"));
        items.add(new ShareItem(WechatMoments.NAME, R.drawable.share_wechat_moments, "朋友圈"));

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, which is stable because the list is never changed after
        // construction.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Recycled views are only re-bound, not re-inflated. Inflating with a null parent means
        // the parent's layout params are not applied to the item root.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.jy_share_shareboard_item, null);
        }
        ImageView icon = (ImageView) view.findViewById(R.id.share_item_icon);
        TextView name = (TextView) view.findViewById(R.id.share_item_name);
        ShareItem item = items.get(i);
        icon.setImageResource(item.getIconRes());
        name.setText(item.getLabel());
        return view;
    }

}
