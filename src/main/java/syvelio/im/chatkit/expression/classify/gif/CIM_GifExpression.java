package syvelio.im.chatkit.expression.classify.gif;

/**
 * gif表情（gif分类暂不加载，见CIM_ExpressionParser）
 */
public class CIM_GifExpression {
}
