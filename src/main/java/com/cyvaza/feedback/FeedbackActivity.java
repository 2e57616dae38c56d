/*
 * Screen for sending free-text feedback. A text watcher enables the submit button only while the
 * trimmed input is non-empty. A click posts the trimmed text as the content parameter to the
 * settings feedback endpoint. On retcode 1 the screen shows a success toast and closes itself. Any
 * other retcode, a parse error, an HTTP error or token expiry shows a toast and leaves the screen
 * open, so the user can retry.
 */
package com.cyvaza.feedback;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import syvelio.mage.net.request.BaseRequest;
import syvelio.mage.utils.PathUtils;

import com.cyvaza.framework.base.activity.BaseActivity;
import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.network.RequestFactory;
import com.cyvaza.framework.network.ResponseHandler;
import com.cyvaza.framework.util.JsonHelper;
import com.cyvaza.framework.util.ToolbarHelper;
import com.cyvaza.personal.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private EditText etContent;
    private Button btnSubmit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        initViews();
    }

    private void initViews() {
        // 初始化标题栏
        ToolbarHelper.setupToolbarTitle(this, (Toolbar) findViewById(R.id.toolbar), getString(R.string.jy_setting_feedback));

        etContent = (EditText) findViewById(R.id.et_content);
        // 添加输入框监听器，监听输入框，当改变内容时判断可否提交
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 判断输入框是否为空
                if (PathUtils.isEmpty(s.toString().trim())) {
                    btnSubmit.setEnabled(false);
                } else {
                    btnSubmit.setEnabled(true);
                }
            }
        });

        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the submit button routes here. Clicks from any other view are ignored.
        if (v.getId() == R.id.btn_submit) {
            submitFeedback();
        }
    }

    private void submitFeedback() {
        String feedback = etContent.getText().toString().trim();
        // 判断反馈信息是否为空
        if (PathUtils.isEmpty(feedback)) {
            showShortToast(R.string.jy_personal_feedback_empty_hint);
            return;
        }

        // The endpoint is SETTINGS_URL with "feedback" appended, and the trimmed text is the only
        // parameter added here.
        RequestFactory.postRequest()
                .setUrl(ApiUrls.SETTINGS_URL + "feedback")
                .attachActivity(this)
                .setTag("意见反馈")
                .addParam("content", feedback)
                .withHandler(new ResponseHandler() {
                    @Override
                    public void handleResponse(BaseRequest response, String responseBody) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseBody);

                            int retCode = JsonHelper.getInt("retcode", jsonObject);
                            String msg = JsonHelper.getString("msg", jsonObject);

                            // Only retcode 1 counts as success. Any other value shows the server's
                            // msg and keeps the entered text for a retry.
                            if (retCode == 1) {
                                FeedbackActivity.this.showShortToast("提交成功");
                                FeedbackActivity.this.finish();
                            } else {
                                FeedbackActivity.this.showShortToast(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that is not valid JSON shows a generic failure toast instead
                            // of a server message.
                            FeedbackActivity.this.showShortToast("提交失败，请稍后再试");
                        }
                    }

                    @Override
                    public void handleError(int statusCode, String message) {
                        // The base handler runs first. The status text passed in is then shown to
                        // the user as-is.
                        super.handleError(statusCode, message);
                        FeedbackActivity.this.showShortToast(message);
                    }

                    @Override
                    public void onTokenExpired(String msg) {
                        super.onTokenExpired(msg);
                        FeedbackActivity.this.showShortToast(msg);
                    }
                });
    }
}
