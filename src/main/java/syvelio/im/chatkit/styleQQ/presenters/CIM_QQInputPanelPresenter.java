/*
 * Drives the chat input bar. It styles the edit box and send button from CIM_QQInputBarSetting and
 * builds one CIM_TriggerView per configured trigger into the trigger row. The send button stays
 * enabled only while the box has text. triggerList is filled in the same order as the settings'
 * trigger list, so getTriggerByAction can map an action to a view by index. lastTriggerID holds
 * the selected trigger's view id, or -1 when none; the two selection methods keep every view's
 * selected flag in step with it. Send clicks and custom trigger clicks are forwarded to the
 * template.
 */
package syvelio.im.chatkit.styleQQ.presenters;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import syvelio.im.chatkit.R;
import syvelio.im.chatkit.bahavior.CIM_EditTextBehavior;
import syvelio.im.chatkit.expression.classify.input.CIM_InputExpression;
import syvelio.im.chatkit.helper.CIM_EditTextInputHelper;
import syvelio.im.chatkit.styleQQ.CIM_QQTemplate;
import syvelio.im.chatkit.styleQQ.settings.CIM_QQInputBarSetting;
import syvelio.im.chatkit.trigger.CIM_Trigger;
import syvelio.im.chatkit.widgets.CIM_TriggerView;
import syvelio.mage.utils.DisplayUtils;
import syvelio.mage.utils.PathUtils;
import syvelio.mage.utils.ScreenUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class CIM_QQInputPanelPresenter implements View.OnClickListener
{
    //==========================================================================
    //
    // 成员变量
    //
    //==========================================================================

    // 输入框
    private EditText etInput;

    // 发送消息按钮
    private TextView btnSend;

    // 自定义Trigger布局的容器
    private LinearLayout triggerContainer;

    // 设置项 - 设置同时运用于输入框的触发器和右边的发送框
    private CIM_QQInputBarSetting inputSettings;

    // 上次被点击的 trigger 的 Id
    private int lastTriggerID;

    // 储存 Trigger 的集合
    private ArrayList<CIM_TriggerView> triggerList;

    // 控制发送按钮
    private CIM_EditTextInputHelper inputEditTextHelper;

    // Chat UI
    private CIM_QQTemplate template;

    //==========================================================================
    //
    // 实现
    //
    //==========================================================================

    public CIM_QQInputPanelPresenter(CIM_QQTemplate template)
    {
        // -1 marks that no trigger is selected. initViews runs immediately and uses findViewById,
        // so the template's layout must already be inflated.
        this.lastTriggerID = -1;
        this.template = template;
        initViews();
    }

    //==========================================
    //
    //  初始化
    //
    //==========================================

    private void initViews()
    {
        // Every style value below comes from this one settings object owned by the template.
        inputSettings = template.getTemplateSettings().getInputPanelSetting();
        etInput = (EditText) template.findViewById(R.id.input_edit);
        // 设置文字颜色
        etInput.setTextColor(inputSettings.getEditTextColor());
        // 设置提示文字颜色
        etInput.setHintTextColor(inputSettings.getHintTextColor());
        // 设置提示文字
        if (!PathUtils.isEmpty(inputSettings.getHintText()))
            etInput.setHint(inputSettings.getHintText());
        // 设置默认文字
        if (!PathUtils.isEmpty(inputSettings.getDefaultText()))
            etInput.setText(inputSettings.getDefaultText());
        // 设置背景
        if (inputSettings.getEditTextBackgroundDrawable() != -1)
            etInput.setBackgroundResource(inputSettings.getEditTextBackgroundDrawable());
        // 设置光标
        if (inputSettings.getCursorDrawableId() != -1)
        {
            // The cursor drawable is applied by writing TextView's private mCursorDrawableRes
            // field through reflection. If that field is missing or inaccessible, the stack trace
            // is printed and the default cursor stays.
            try
            {
                Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                f.setAccessible(true);
                f.set(etInput, inputSettings.getCursorDrawableId());
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
            catch (NoSuchFieldException e)
            {
                e.printStackTrace();
            }
        }

        btnSend = (TextView) template.findViewById(R.id.input_bar_btn_send);
        btnSend.setText(inputSettings.getSendBtnText());
        btnSend.setTextColor(inputSettings.getSendBtnTextColor());
        // -1 means no selector is configured, so the send button keeps its layout background.
        if (inputSettings.getSendBtnSelectorId() != -1)
            btnSend.setBackgroundResource(inputSettings.getSendBtnSelectorId());

        // 如果输入框的默认文字不为空，则发送按钮应该可用，如果没有默认文字，则发送按钮灰色，不可点击
        if (TextUtils.isEmpty(inputSettings.getDefaultText()))
            btnSend.setEnabled(false);
        else
            btnSend.setEnabled(true);

        // 为发送按钮添加点击事件
        btnSend.setOnClickListener(this);

        triggerContainer = (LinearLayout) template.findViewById(R.id.trigger_group);
        ArrayList<CIM_Trigger> triggerData = inputSettings.getTriggers();
        // With no triggers the row is hidden and triggerList stays null. getTriggerByAction then
        // returns null, and both selection methods return without doing anything.
        if (triggerData != null && triggerData.size() > 0)
        {
            triggerList = new ArrayList<>();
            triggerContainer.setVisibility(View.VISIBLE);

            // Size and padding are configured in dp and converted to pixels here; the screen width
            // is already in pixels.
            int triggerSize = DisplayUtils.dip2px(template, inputSettings.getTriggerSizeDP());
            int triggerPadding = DisplayUtils.dip2px(template, inputSettings.getTriggerBtnPaddingDP());
            int viewSize = ScreenUtils.getScreenWidth(template);

            // 如果所有按钮加起来的宽度比屏幕还大，那么按钮不再按权重平分宽度
            boolean isScale = (triggerData.size() * triggerSize > viewSize);

            // Example: 5 triggers of 80 px on a 360 px screen need 400 px, more than 360, so each
            // container gets weight 0 and keeps its wrap_content width. With 4 triggers (320 px),
            // each gets weight 1 and they share the row evenly. The two loops differ only in this
            // weight.
            if (isScale)
                for (int m = 0; m < triggerData.size(); m++)
                {
                    // 创建 trigger 图标
                    FrameLayout container = new FrameLayout(template);
                    CIM_TriggerView trigger = new CIM_TriggerView(template);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(triggerSize, triggerSize, Gravity.CENTER);
                    trigger.setLayoutParams(params);
                    trigger.setImageResource(triggerData.get(m).getDrawableId());
                    trigger.setTrigger(triggerData.get(m));
                    // A generated id is unique per view; selection and the expression-focus check
                    // compare these ids.
                    trigger.setId(View.generateViewId());
                    trigger.setScaleType(ImageView.ScaleType.FIT_XY);
                    trigger.setPadding(triggerPadding, triggerPadding, triggerPadding, triggerPadding);
                    // 只有自定义的才需要设置点击事件
                    if (triggerData.get(m).isCustomAction())
                        trigger.setOnClickListener(this);

                    LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    containerParams.weight = 0;

                    // 添加到布局中
                    container.addView(trigger);
                    container.setLayoutParams(containerParams);
                    // Views are appended in triggerData's index order, which getTriggerByAction
                    // relies on.
                    triggerList.add(trigger);
                    triggerContainer.addView(container);

                    if (triggerData.get(m).isShowBadge())
                        trigger.showBadge();
                }
            else
                for (int m = 0; m < triggerData.size(); m++)
                {
                    // 创建 trigger 图标
                    FrameLayout container = new FrameLayout(template);
                    CIM_TriggerView trigger = new CIM_TriggerView(template);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(triggerSize, triggerSize, Gravity.CENTER);
                    trigger.setLayoutParams(params);
                    trigger.setImageResource(triggerData.get(m).getDrawableId());
                    trigger.setTrigger(triggerData.get(m));
                    trigger.setId(View.generateViewId());
                    trigger.setScaleType(ImageView.ScaleType.FIT_XY);
                    trigger.setPadding(triggerPadding, triggerPadding, triggerPadding, triggerPadding);
                    // 只有自定义的才需要设置点击事件
                    if (triggerData.get(m).isCustomAction())
                        trigger.setOnClickListener(this);

                    LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    containerParams.weight = 1;

                    // 添加到布局中
                    container.addView(trigger);
                    container.setLayoutParams(containerParams);
                    triggerList.add(trigger);
                    triggerContainer.addView(container);

                    if (triggerData.get(m).isShowBadge())
                        trigger.showBadge();
                }
        }
        else
            triggerContainer.setVisibility(View.GONE);

        // Focusing the edit box clears any trigger selection, which keeps focus and selection
        // separate.
        etInput.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean focus)
            {
                if (v.getId() == etInput.getId() && focus)
                    setAllTriggerBtnDisSelected();
            }
        });

        // 如果输入框的长度大于 0 才激活发送按钮
        inputEditTextHelper = new CIM_EditTextInputHelper(template, etInput, new CIM_EditTextBehavior()
        {
            // The checks avoid redundant setEnabled calls on each text change.
            @Override
            public void onNothingInput()
            {
                // 输入状态变化成无内容状态，需要改变发送按钮样式
                if (btnSend.isEnabled())
                    btnSend.setEnabled(false);
            }

            @Override
            public void onSomethingInput(String s)
            {
                // 输入状态变化成有内容状态，需要改变发送按钮样式
                if (!btnSend.isEnabled())
                    btnSend.setEnabled(true);

            }
        });
    }

    // 将输入框的焦点和输入按钮的选中状态剥离开来，方便操作
    public EditText getEditText()
    {
        return etInput;
    }

    @Override
    public void onClick(View v)
    {
        // The text is sent with the current time in milliseconds, then the box is emptied.
        if (v.getId() == R.id.input_bar_btn_send)
        {
            // 发送文本消息并清空输入框
            template.onTextMessageCreated(etInput.getText().toString(), System.currentTimeMillis());
            etInput.setText("");
        }
        else if (v instanceof CIM_TriggerView)
        {
            CIM_TriggerView trigger = (CIM_TriggerView) v;

            // Only custom triggers have this listener, so built-in panel triggers never reach this
            // branch.
            if (trigger.getTrigger().isHideBadgeWhenClick())
                trigger.hideBadge();

            template.onTriggerButtonClicked(trigger.getTrigger());
        }
    }

    /**
     * 点击了表情事件
     */
    public void onInputExpressionClicked(CIM_InputExpression emoji)
    {
        // The delete expression simulates one backspace key press on the edit box.
        if (emoji.isDeleteExpression())
        {
            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            etInput.onKeyDown(KeyEvent.KEYCODE_DEL, event);
        }
        else
        {
            // Other expressions append their mapping text to the end of the whole current text,
            // not at the cursor, and the combined string is passed to the helper.
            String ec = etInput.getText() + emoji.getMappingText();
            inputEditTextHelper.setInputSpan(ec);
        }
    }

    public void setTriggerBtnSelected(CIM_TriggerView trigger)
    {
        if (triggerList == null || triggerList.size() == 0)
            return;

        // The badge is hidden even when the same trigger is clicked again.
        if (trigger.getTrigger().isHideBadgeWhenClick())
            trigger.hideBadge();

        // Re-selecting the current trigger does nothing, so a second click never toggles it off.
        if (lastTriggerID == trigger.getId())
            return;
        else
        {
            // 改变 id
            lastTriggerID = trigger.getId();
            // 将其他 trigger 改为未选中状态
            for (int m = 0; m < triggerList.size(); m++)
                if (triggerList.get(m).getId() == lastTriggerID)
                    triggerList.get(m).setSelected(true);
                else
                    triggerList.get(m).setSelected(false);
        }
    }

    public void setAllTriggerBtnDisSelected()
    {
        // -1 means nothing is selected, so the loop is skipped.
        if (lastTriggerID == -1)
            return;
        else if (triggerList == null || triggerList.size() == 0)
            return;
        else
        {
            for (int m = 0; m < triggerList.size(); m++)
                triggerList.get(m).setSelected(false);

            lastTriggerID = -1;
        }
    }

    public CIM_TriggerView getTriggerByAction(int action)
    {
        // Index m in the settings list is the same trigger as index m in triggerList. The first
        // trigger with a matching action wins.
        if (triggerList == null || triggerList.size() == 0)
            return null;

        ArrayList<CIM_Trigger> triggerData = inputSettings.getTriggers();

        for (int m = 0; m < triggerData.size(); m++)
            if (triggerData.get(m).getTriggerAction() == action)
                return triggerList.get(m);

        return null;
    }
}
