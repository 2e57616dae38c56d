/*
 * Edits the signed-in user's remark text and saves it through a profile update request. onCreate
 * copies the remark from UserSession into the field and keeps it in noteText. The action menu item
 * compares the field with noteText and either closes the screen or sends a one-key JSON body with
 * the new text. UpdateInfoPresenter reports back through onUpdateSuccess, which merges the
 * returned params into the session user's JSON, stores the reparsed user, posts the new text on
 * the event bus and closes the screen.
 */
package com.cyvaza.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.cyvaza.framework.base.activity.BaseActivity;
import com.cyvaza.framework.bean.user.UserInfo;
import com.cyvaza.framework.callback.ParamsCallback;
import com.cyvaza.framework.presenters.user.UpdateInfoPresenter;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.framework.util.ToastHelper;
import com.cyvaza.framework.util.ToolbarHelper;
import com.cyvaza.framework.util.UserInfoParser;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class UpdateNoteActivity extends BaseActivity implements ParamsCallback
{
    private EditText noteEditText;
    private UserInfo userInfo;
    private String noteText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jy_personal_activity_update_note);

        setupToolbar();

        userInfo = UserSession.getUserInfo();
        noteText = userInfo.remark;
        noteEditText = (EditText) findViewById(R.id.et_note);
        noteEditText.setText(noteText);
        // Places the cursor after the existing remark so typing continues at its end.
        noteEditText.setSelection(noteEditText.getText().length());
    }

    private void setupToolbar()
    {
        ToolbarHelper.setupToolbarTitle(this, (Toolbar) findViewById(R.id.toolbar), getString(R.string.jy_personal_update_note));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_update_note, menu);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.item_action)
        {
            String newContent = noteEditText.getText().toString();
            // A null remark compares as an empty string, so an empty field with no stored remark
            // counts as unchanged and the screen closes without a request.
            if (!newContent.equals(noteText == null ? "" : noteText))
            {
                // noteText is updated before the request because onUpdateSuccess later posts this
                // field as the new note.
                noteText = newContent;
                submitNote();
            }
            else
            {
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void submitNote()
    {
        try
        {
            JSONObject jsonObject = new JSONObject();
            // 231 为备注字段的资料编号
            jsonObject.put(String.valueOf(231), noteText);
            // The activity is passed as the ParamsCallback, so a successful update arrives in
            // onUpdateSuccess below.
            new UpdateInfoPresenter(this).updateInfo(this, jsonObject);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdateSuccess(String suc, Map<String, String> params)
    {
        ToastHelper.showToast(suc);

        // 更新本地记录
        try
        {
            if (userInfo == null)
            {
                userInfo = UserSession.getUserInfo();
            }
            // Each returned param overwrites or adds the same key in the stored user JSON, so a
            // key holding the old remark ends up with the new value before the object is parsed
            // back into userInfo.
            JSONObject jsonObject = new JSONObject(userInfo.userJson);
            for (String key : params.keySet())
            {
                String value = params.get(key);
                jsonObject.put(key, value);
            }
            userInfo = UserInfoParser.parseUserInfo(userInfo, jsonObject.toString());
            UserSession.setUserInfo(userInfo);
            // 广播修改后的备注内容
            EventBus.getDefault().post(noteText, "com.cyvaza.baihejiayuan.action.update.note");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Runs even when the JSON merge threw, so the screen closes after every success callback.
        finish();
    }
}
