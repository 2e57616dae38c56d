/*
 * Drives the chat input bar of ChatKitTemplate002. The constructor reads SendButtonConfig from the
 * template's settings, styles the edit box and send button, and collects the six TriggerView keys
 * in layout order. A click on the send button hands the text and a timestamp to the template and
 * clears the box. A click on a bound trigger passes that trigger's list index to setPageTheme.
 * Trigger selection is tracked by a single view ID, with -1 meaning none, and focusing the edit
 * box clears it. An ExpressionInputWatcher toggles the send button as its panel opens or an item
 * is selected.
 */
package com.syvelio.ui.chatkit.style002.controller;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import syvelio.mage.utils.PathUtils;

import com.syvelio.ui.R;
import com.syvelio.ui.chatkit.helper.ExpressionInputWatcher;
import com.syvelio.ui.chatkit.listener.PanelListener;
import com.syvelio.ui.chatkit.style002.ChatKitTemplate002;
import com.syvelio.ui.chatkit.style002.settings.SendButtonConfig;
import com.syvelio.ui.chatkit.widgets.TriggerView;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class InputBar implements View.OnClickListener {

    // 所在的单聊会话模板
    private ChatKitTemplate002 template = null;

    // 输入框
    private EditText inputEdit;
    // 输入框与发送按钮的样式配置
    private SendButtonConfig style;
    // 发送按钮
    private TextView sendButton;

    // 六个功能触发键
    private ArrayList<TriggerView> triggerViews;
    private TriggerView trigger01;
    private TriggerView trigger02;
    private TriggerView trigger03;
    private TriggerView trigger04;
    private TriggerView trigger05;
    private TriggerView trigger06;

    // 已选中触发键的ID
    private int selectedTriggerId = -1;

    /**
     * Built in initViews around inputEdit; its PanelListener callbacks flip the send button's
     * enabled state.
     */
    private ExpressionInputWatcher inputHelper = null;

    public InputBar(ChatKitTemplate002 template) {
        this.template = template;
        initViews();
    }

    private void initViews() {

        // The config is read from the template, so the template's settings must already exist when
        // InputBar is constructed.
        style = this.template.getSettings().getSendButtonConfig();

        inputEdit = (EditText) template.findViewById(R.id.input_edit);
        inputEdit.setTextColor(style.getInputTextColor());
        inputEdit.setHintTextColor(style.getHintTextColor());
        // The hint and preset text are applied only when the config supplies them; otherwise the
        // layout's own values stay.
        if (!PathUtils.isEmpty(style.getHint())) {
            inputEdit.setHint(style.getHint());
        }
        if (!PathUtils.isEmpty(style.getInputText())) {
            inputEdit.setText(style.getInputText());
        }

        // 设置Cursor资源文件
        if (style.getCursorRes() != -1) {
            try {
                // Sets TextView's private cursor drawable field by reflection; if the field is
                // absent or access is refused, the exception is printed and the default cursor
                // stays.
                Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                f.setAccessible(true);
                f.set(inputEdit, style.getCursorRes());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        // 发送按钮的初始化
        sendButton = (TextView) template.findViewById(R.id.input_bar_btn_send);
        sendButton.setText(style.getText());
        sendButton.setTextColor(style.getTextColor());
        // -1 marks no custom background, so the layout's background is kept.
        if (style.getBackgroundRes() != -1) {
            sendButton.setBackgroundResource(style.getBackgroundRes());
        }
        // The button starts enabled only when a preset input text exists; TextUtils.isEmpty treats
        // null and "" alike, so a missing text leaves it disabled.
        if (TextUtils.isEmpty(style.getInputText())) {
            sendButton.setEnabled(false);
        } else {
            sendButton.setEnabled(true);
        }

        // 初始化触发键
        if (triggerViews == null) {
            triggerViews = new ArrayList<>();
        } else {
            triggerViews.clear();
        }
        trigger01 = (TriggerView) template.findViewById(R.id.trigger_01);
        trigger02 = (TriggerView) template.findViewById(R.id.trigger_02);
        trigger03 = (TriggerView) template.findViewById(R.id.trigger_03);
        trigger04 = (TriggerView) template.findViewById(R.id.trigger_04);
        trigger05 = (TriggerView) template.findViewById(R.id.trigger_05);
        trigger06 = (TriggerView) template.findViewById(R.id.trigger_06);
        // The order here fixes each trigger's index: trigger_01 is 0 and trigger_06 is 5, and that
        // index is the value onClick sends to setPageTheme.
        triggerViews.add(trigger01);
        triggerViews.add(trigger02);
        triggerViews.add(trigger03);
        triggerViews.add(trigger04);
        triggerViews.add(trigger05);
        triggerViews.add(trigger06);

        // 注册点击事件
        sendButton.setOnClickListener(this);

        // 输入框焦点点击事件
        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if (view.getId() != inputEdit.getId()) {
                    return;
                }

                // 输入框获得焦点，清除触发键的选中状态
                if (hasFocus) {
                    clearTriggerSelection();
                }
            }
        });

        // 输入框监听类的初始化
        inputHelper = new ExpressionInputWatcher(template, inputEdit, new PanelListener() {
            @Override
            public void onPanelOpened() {
                // Opening the panel disables sending; the isEnabled check skips a redundant
                // setEnabled call.
                if (sendButton.isEnabled()) {
                    sendButton.setEnabled(false);
                }
            }

            @Override
            public void onPanelSelected(String em) {
                // Selecting an item re-enables sending, undoing the disable done in onPanelOpened.
                if (!sendButton.isEnabled()) {
                    sendButton.setEnabled(true);
                }
            }
        });

    }

    public EditText getInputEdit() {
        return inputEdit;
    }

    public ArrayList<TriggerView> getTriggerViews() {
        return triggerViews;
    }

    /**
     * Sets this InputBar as the click handler only for triggers whose action is still -1; triggers
     * given an action beforehand are left untouched, so actions must be set before this call for
     * them to be skipped.
     */
    public void bindTriggerClicks() {

        for (int i = 0; i < triggerViews.size(); i++) {
            if (!triggerViews.get(i).hasTriggerAction()) {
                triggerViews.get(i).setOnClickListener(this);
            }
        }

    }

    @Override
    public void onClick(View view) {

        // 发送按钮
        if (view.getId() == R.id.input_bar_btn_send) {
            // The text is read before setText("") clears the box, and the send time is passed as
            // epoch milliseconds.
            template.sendText(inputEdit.getText().toString(), System.currentTimeMillis());
            inputEdit.setText("");
            return;
        }

        // 触发键组事件
        for (int i = 0; i < triggerViews.size(); i++) {
            // Matches by view ID and stops at the first hit; for example, tapping trigger_03
            // matches i = 2 and calls setPageTheme(2).
            if (view.getId() == triggerViews.get(i).getId()) {
                template.setPageTheme(i);
                return;
            }
        }

    }

    /**
     * 选中触发键
     */
    public void selectTrigger(View triggerV) {

        // 选中的按钮和之前的一样，不需要更新
        if (selectedTriggerId == triggerV.getId()) {
            return;
        }

        // 记录新触发触发键的ID
        selectedTriggerId = triggerV.getId();

        // 给触发键组打上标记
        for (int i = 0; i < triggerViews.size(); i++) {
            // The trigger with the stored ID is marked and all others are cleared; if triggerV is
            // not in the list, every trigger ends up unselected, though its ID stays recorded.
            if (triggerViews.get(i).getId() == selectedTriggerId) {
                triggerViews.get(i).setSelected(true);
            } else {
                triggerViews.get(i).setSelected(false);
            }
        }

    }

    /**
     * 清除已选中的触发键
     */
    public void clearTriggerSelection() {

        // -1 means nothing is selected, so the loop is skipped when there is nothing to clear.
        if (selectedTriggerId == -1) {
            return;
        }

        for (int i = 0; i < triggerViews.size(); i++) {
            triggerViews.get(i).setSelected(false);
        }

        selectedTriggerId = -1;

    }

    /**
     * A linear search that returns the first trigger whose action equals the argument, or null
     * when none does; passing -1 matches the first trigger without an action.
     */
    public TriggerView getTriggerByAction(int action) {

        TriggerView view = null;

        for (int i = 0; i < triggerViews.size(); i++) {
            view = triggerViews.get(i);
            if (view.getTriggerAction() == action) {
                return view;
            }
        }

        return null;
    }

}
