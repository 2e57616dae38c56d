/*
 * A category of image expressions. The constructor sets the image type code, and the list can then
 * be filled, queried by index or replaced.
 */
package syvelio.im.chatkit.expression.classify.image;

import syvelio.im.chatkit.expression.classify.CIM_ExpressionClassify;

import java.util.ArrayList;

/**
 * 普通高清图片表情的分类集合数据结构
 */
public class CIM_ImageExpressionClassify extends CIM_ExpressionClassify {

    // 表情集合
    private ArrayList<CIM_ImageExpression> expressions;

    public CIM_ImageExpressionClassify(){
        // 图片表情类型的分类
        this.expressions = new ArrayList<>();
        this.setClassifyType(CLASSIFY_TYPE_IMAGE);
    }

    public ArrayList<CIM_ImageExpression> getExpressions() {
        return expressions;
    }

    public void setExpressions(ArrayList<CIM_ImageExpression> expressions) {
        this.expressions = expressions;
    }

    public void addExpression(CIM_ImageExpression expression) {
        this.expressions.add(expression);
    }

    public void removeExpression(CIM_ImageExpression expression) {
        this.expressions.remove(expression);
    }

    public int getExpressionCount() {
        // This is the size of the current list, and it is the upper bound for getExpression.
        return expressions.size();
    }

    public CIM_ImageExpression getExpression(int position) {
        // position must be from 0 to getExpressionCount() − 1, or ArrayList throws
        // IndexOutOfBoundsException.
        return this.expressions.get(position);
    }

}
