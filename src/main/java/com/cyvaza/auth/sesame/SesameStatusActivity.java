/*
 * Displays the user's sesame score and level from the session profile in a SesamePanel. It also
 * offers two hint texts that open pages in the in-app browser module. The score is bound once
 * during initViews, and nothing in this activity updates it afterwards.
 */
package com.cyvaza.auth.sesame;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import syvelio.mage.jump.builder.ModuleJump;

import com.cyvaza.framework.base.activity.BaseActivity;
import com.cyvaza.framework.bean.user.UserInfo;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.framework.util.ToolbarHelper;
import com.cyvaza.personal.R;
import com.cyvaza.widget.SesamePanel;

public class SesameStatusActivity extends BaseActivity implements View.OnClickListener {

    private SesamePanel sesamePanel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_sesame);

        initViews();
    }

    private void initViews() {
        ToolbarHelper.setupToolbarTitle(this, (Toolbar) findViewById(R.id.toolbar), getString(R.string.jy_sesame_score));

        TextView cancelHintText = (TextView) findViewById(R.id.tv_cancel_hint);
        TextView introHintText = (TextView) findViewById(R.id.tv_intro_hint);
        cancelHintText.setOnClickListener(this);
        introHintText.setOnClickListener(this);

        sesamePanel = (SesamePanel) findViewById(R.id.sesame_panel);

        // This needs a logged-in session with a non-null profile; if either is null, the next line
        // throws.
        UserInfo userInfo = UserSession.getUserInfo();
        sesamePanel.bindScore(userInfo.profile.score, userInfo.profile.level);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel_hint) {
            // Opens the browser module registered under the jy_browser key and passes the page to
            // load as its url extra. The other hint does the same with a different page.
            ModuleJump.checkReservedKey("jy_browser").withString("url", "http://w.portal.example/w/zmxy/intro/revocation.jsp").start(this);
        } else if (v.getId() == R.id.tv_intro_hint) {
            ModuleJump.checkReservedKey("jy_browser").withString("url", "http://w.portal.example/w/zmxy/intro/explanation.jsp").start(this);
        }
    }
}
