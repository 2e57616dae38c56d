/*
 * Keeps one process-wide paged list of expression classifies, and also remembers the single
 * input-type classify (type 0) so its expressions can be read directly. Adding an input classify
 * while one is held first calls reset, whose override clears the remembered classify before the
 * superclass reset runs. Removing the remembered classify clears it as well. When no input
 * classify is held, getAllInputExpression returns an empty list.
 */
package syvelio.im.chatkit.expression;

import syvelio.im.chatkit.expression.classify.CIM_ExpressionClassify;
import syvelio.im.chatkit.expression.classify.input.CIM_InputExpression;
import syvelio.im.chatkit.expression.classify.input.CIM_InputExpressionClassify;
import syvelio.mage.cache.BasePagedList;

import java.util.ArrayList;

/**
 * CIM_ExpressionManager
 * 作用：
 * 管理从外界传来的表情分类，单例
 */
public class CIM_ExpressionManager extends BasePagedList<CIM_ExpressionClassify, CIM_ExpressionManager> {

    // 静态
    private static CIM_ExpressionManager self;

    // 输入表情类型
    private CIM_InputExpressionClassify inputExpressionClassify;

    /**
     * Private, so the only instance comes from getInstance.
     */
    private CIM_ExpressionManager() {

    }

    // 静态方法
    public static CIM_ExpressionManager getInstance() {
        if (self == null)
            self = new CIM_ExpressionManager();
        return self;
    }

    /**
     * 功能描述：添加一个表情分类
     *
     * @param classify 要添加的表情分类
     */
    public void addExpressionClassify(CIM_ExpressionClassify classify) {
        // 如果该表情分类是输入表情分类（类型为0）
        if (classify.getClassifyType() == 0) {
            // 如果输入表情分类不为空
            if (inputExpressionClassify != null)
                reset();
            // A type-0 classify must be a CIM_InputExpressionClassify. Any other class throws
            // ClassCastException here, before add runs.
            inputExpressionClassify = (CIM_InputExpressionClassify) classify;
        }
        add(classify);
    }


    /**
     * 功能描述：移除一个表情分类
     *
     * @param classify 要移除的表情分类
     */
    public void removeExpressionClassify(CIM_ExpressionClassify classify) {
        // Removing the input classify this way also clears inputExpressionClassify, so
        // getAllInputExpression no longer returns its expressions.
        if (classify == inputExpressionClassify)
            inputExpressionClassify = null;
        getDataList().remove(classify);
    }

    /**
     * 功能描述：获取所有输入表情
     *
     * @return 所有输入表情
     */
    public ArrayList<CIM_InputExpression> getAllInputExpression() {
        // Each call with no input classify returns a new empty list, so callers can modify it
        // without affecting the manager.
        if (inputExpressionClassify == null)
            return new ArrayList<>();
        // 把所有输入表情都读出来即可
        return inputExpressionClassify.getExpressions();
    }

    @Override
    public CIM_ExpressionManager reset() {
        // Cleared before the superclass reset runs, so the remembered input classify never
        // outlives a reset of the list.
        inputExpressionClassify = null;
        return super.reset();
    }

    public CIM_InputExpressionClassify getInputExpressionClassify() {
        return inputExpressionClassify;
    }
}
