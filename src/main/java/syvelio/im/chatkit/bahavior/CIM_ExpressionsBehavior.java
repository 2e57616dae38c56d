package syvelio.im.chatkit.bahavior;

import android.widget.ImageView;

import syvelio.im.chatkit.expression.classify.input.CIM_InputExpression;
import syvelio.im.chatkit.expression.loader.CIM_ExpressionLoader;
import syvelio.im.chatkit.panel.expression.CIM_ExpressionPanel;
import syvelio.im.chatkit.settings.CIM_ExpressionPanelSettingBase;

/**
 * IM表情行为接口
 */
public interface CIM_ExpressionsBehavior extends CIM_BaseBehavior {

    /**
     * 获得表情面板对象
     */
    CIM_ExpressionPanel getExpressionPanel();

    /**
     * 获取表情面板配置
     */
    CIM_ExpressionPanelSettingBase getExpressionPanelSettings();

    /**
     * 获得加载进来的输入表情的数量
     */
    int getInputExpressionSize();

    /**
     * 加载默认配置的输入表情
     */
    void loadDefaultExpressions(CIM_ExpressionLoader loader);

    /**
     * 点击了输入表情
     */
    void onInputExpressionClicked(CIM_InputExpression expressionItem);

    /**
     * 发表了图像表情
     */
    void onImageExpressionClicked(String expressionPath, long createTime);

    /**
     * 点击了表情面板上的 + 按钮
     */
    void onExpressionAddBtnClicked(ImageView btn);

}
