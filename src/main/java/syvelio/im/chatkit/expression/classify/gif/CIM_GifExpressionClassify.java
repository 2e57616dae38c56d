/*
 * A category of GIF expressions. The constructor sets the GIF type code and an empty list, which
 * add and remove then change in place.
 */
package syvelio.im.chatkit.expression.classify.gif;

import syvelio.im.chatkit.expression.classify.CIM_ExpressionClassify;

import java.util.ArrayList;

/**
 * gif表情的分类集合数据结构
 */
public class CIM_GifExpressionClassify extends CIM_ExpressionClassify {

    private ArrayList<CIM_GifExpression> expressions;

    public CIM_GifExpressionClassify(){
        // GIF表情类型的分类
        this.expressions = new ArrayList<>();
        this.setClassifyType(CLASSIFY_TYPE_GIF);
    }

    public ArrayList<CIM_GifExpression> getExpressions() {
        return expressions;
    }

    public void setExpressions(ArrayList<CIM_GifExpression> expressions) {
        // add and remove work on whatever list was set last, so that list must not be null before
        // they are called.
        this.expressions = expressions;
    }

    public void addExpression(CIM_GifExpression expression) {
        this.expressions.add(expression);
    }

    public void removeExpression(CIM_GifExpression expression) {
        this.expressions.remove(expression);
    }

}
