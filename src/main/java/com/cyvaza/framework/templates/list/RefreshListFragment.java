/*
 * Fragment that inflates a list template layout in onCreateView and hands the inflated root to
 * initView before returning it.
 */
package com.cyvaza.framework.templates.list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import syvelio.framework.fragment.MageFragment;

import com.cyvaza.framework.R;

public class RefreshListFragment extends MageFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.cjt_template_list_002, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {

    }

}
