/*
 * Adds the expression panel on top of the audio record screen. Setup finds R.id.expression_bar
 * after the parent's views exist and, if it is present, hands the panel this activity. The panel's
 * callbacks come back here: clicked image expressions are forwarded as image messages, default
 * expressions load from assets, and sizes and panel settings are read from getTemplateSettings().
 */
package syvelio.im.chatkit.template.activities;

import syvelio.im.chatkit.R;
import syvelio.im.chatkit.bahavior.CIM_ExpressionsBehavior;
import syvelio.im.chatkit.beans.fields.CIM_ChatFields;
import syvelio.im.chatkit.expression.loader.CIM_ExpressionLoader;
import syvelio.im.chatkit.panel.expression.CIM_ExpressionPanel;
import syvelio.im.chatkit.settings.CIM_ExpressionPanelSettingBase;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class CIM_ChatExpressionsPanelActivity<T extends CIM_ChatFields> extends CIM_ChatAudioRecordPanelActivity<T> implements CIM_ExpressionsBehavior {

    // 表情板
    private CIM_ExpressionPanel expressionPanel;

    @Override
    public void initUIFramework() {
        super.initUIFramework();
        initExpressionsPanel();
    }

    /**
     * 初始化会话界面上的表情板
     */
    private void initExpressionsPanel() {
        expressionPanel = (CIM_ExpressionPanel) findViewById(R.id.expression_bar);
        if (isExpressionPanelExists()) {
            // Skipped when the layout lacks the panel, because findViewById then gives null.
            expressionPanel.setPanelSettings(this);
        }
    }

    @Override
    public CIM_ExpressionPanel getExpressionPanel() {
        return expressionPanel;
    }

    /**
     * 删除表情板
     */
    public void removeExpressionPanel() {
        if (getBottomPanelContainer() == null || expressionPanel == null) return;
        getBottomPanelContainer().removeView(expressionPanel);
    }

    /**
     * 表情板是否存在
     */
    public boolean isExpressionPanelExists() {
        return expressionPanel != null ? true : false;
    }

    @Override
    public CIM_ExpressionPanelSettingBase getExpressionPanelSettings() {
        return getTemplateSettings().getExpressionPanelSettings();
    }

    /**
     * Reuses the image message path and passes the creation time through unchanged.
     */
    @Override
    public void onImageExpressionClicked(String expressionPath, long createTime) {
        // 系统返回的是本地的图片路径，直接转发给图片消息进行处理
        onImageMessageCreated(expressionPath, createTime);
    }

    @Override
    public void loadDefaultExpressions(CIM_ExpressionLoader _loader) {
        // Each of the three failures is only printed. The method returns normally, and the caller
        // is not told that loading stopped.
        try {
            _loader.loadFromAssets(this);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getInputExpressionSize() {
        // The size is read from the input panel settings, not from the expression panel settings.
        return getTemplateSettings().getInputPanelSetting().getExpressionSize();
    }


}
