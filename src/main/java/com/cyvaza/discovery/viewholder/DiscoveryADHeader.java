/*
 * Binds the advert row of the discovery list. loadData attaches the BillBoardLayout found in
 * findViews to the host fragment under a fixed slot key, then hides the whole row while
 * DiscoveryDataManager holds no items and shows it otherwise.
 */
package com.cyvaza.discovery.viewholder;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.discovery.DiscoveryListFragment;
import com.cyvaza.discovery.R;
import com.cyvaza.discovery.data.DiscoveryDataManager;
import com.cyvaza.framework.advert.BillBoardLayout;

/**
 * 广场的广告位ViewHolder
 *
 */

public class DiscoveryADHeader extends MageViewHolderForFragment<DiscoveryListFragment, String> {

    public static final int LAYOUT_ID = R.layout.jy_discovery_ad_holder;

    private BillBoardLayout mBillBoardLayout;

    public DiscoveryADHeader(@NonNull Fragment hostFragment, @NonNull View itemView) {
        super(hostFragment, itemView);
    }

    @Override
    public void loadData()
    {
        // Binding happens before the visibility check, so the billboard is bound even when the row
        // ends up hidden.
        mBillBoardLayout.bind(getFragment(), "rh_Android_discover");
        if(DiscoveryDataManager.getInstance().getDataSize() == 0){
            rootView.setVisibility(View.GONE);
        }else{
            rootView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void findViews()
    {
        mBillBoardLayout = (BillBoardLayout) findViewById(R.id.holder_ad);
    }
}
