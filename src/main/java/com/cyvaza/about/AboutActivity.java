/*
 * Shows an about screen: onCreate inflates the layout, then initViews gives the toolbar a title
 * from a string resource and fills the version text with the name that AppUtils.getVersionName
 * returns.
 */
package com.cyvaza.about;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import syvelio.mage.utils.AppUtils;

import com.cyvaza.framework.base.activity.BaseActivity;
import com.cyvaza.framework.util.ToolbarHelper;
import com.cyvaza.personal.R;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

	private TextView versionText;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// This must run after setContentView, because findViewById searches only the inflated
		// layout. Called earlier, the lookups return null and the setText call throws.
		initViews();
	}

	private void initViews() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		ToolbarHelper.setupToolbarTitle(this, toolbar, getString(R.string.jy_setting_about));
		versionText = (TextView) findViewById(R.id.tv_version);
		versionText.setText(AppUtils.getVersionName(this));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_version) {
		}
	}
}
