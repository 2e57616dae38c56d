/*
 * A category of expressions that map to input text. It stores the regular expression used for its
 * input, plus the list of expressions. When an expression is added, it is stamped with the
 * category's name and pattern. A separate delete key is built from the base path and a file name,
 * and it is kept out of the expression list, so counts and indexes cover real expressions only.
 * The grid cell size and padding in dp are stored here too.
 */
package syvelio.im.chatkit.expression.classify.input;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import syvelio.im.chatkit.expression.classify.CIM_ExpressionClassify;

import java.util.ArrayList;

/**
 * 脚本表情的分类集合数据结构
 */
public class CIM_InputExpressionClassify extends CIM_ExpressionClassify {

    /**
     * This is the mappingText that CIM_InputExpression.isDeleteExpression looks for.
     */
    public final static String EXPRESSION_DELETE = "[DELETE]";

    // 输入模式的正则表达式
    private String pattern;

    // 表情集合
    private ArrayList<CIM_InputExpression> expressions;

    /**
     * This form sets no icon, so classifyIcon keeps NO_RES_ID.
     */
    public CIM_InputExpressionClassify(@NonNull String classifyName, @NonNull String pattern) {

        // 输入类型的分类
        this.setClassifyType(CLASSIFY_TYPE_INPUT);

        // 这套表情分类的名字，比如emoji，免费输入表情，会员专属之类的
        this.setClassifyName(classifyName);

        // 两参数构造函数的时候，资源图标为空
        // 设置模式
        this.setPattern(pattern);

        // The list is created last, but nothing before this line reads it, so the order is
        // harmless.
        expressions = new ArrayList<>();
    }

    public CIM_InputExpressionClassify(
            @NonNull String classifyName,
            @NonNull String pattern,
            @DrawableRes @NonNull int classifyIcon) {

        // 输入类型的分类
        this.setClassifyType(CLASSIFY_TYPE_INPUT);

        // 这套表情分类的名字，比如emoji，免费输入表情，会员专属之类的
        this.setClassifyName(classifyName);

        // 设置模式
        this.setPattern(pattern);

        // 表情分类的图标资源
        this.setClassifyIcon(classifyIcon);

        expressions = new ArrayList<>();
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public void addExpression(CIM_InputExpression expression) {
        // The stamping changes the expression object passed in, so adding one object to two
        // categories leaves it with the values of the last category.
        expression.setClassifyName(getClassifyName());
        expression.setPattern(this.pattern);
        this.expressions.add(expression);
    }

    public void removeExpression(CIM_InputExpression expression) {
        this.expressions.remove(expression);
    }

    public int getExpressionCount() {
        return expressions.size();
    }

    public CIM_InputExpression getExpression(int position) {
        return this.expressions.get(position);
    }

    public ArrayList<CIM_InputExpression> getExpressions() {
        return this.expressions;
    }

    // 删除按钮独立封装
    private CIM_InputExpression deleteExpression;

    /**
     * This is null until setDeleteExpression has been called.
     */
    public CIM_InputExpression getDeleteExpression() {
        return deleteExpression;
    }

    /**
     * The image path is the base path with its trailing slash plus the file name. The base path
     * must be set first: "emoji" with "del.png" gives "emoji/del.png". Each call replaces the
     * earlier delete key.
     */
    public void setDeleteExpression(String deleteFileName) {
        deleteExpression = new CIM_InputExpression(
                EXPRESSION_DELETE,
                this.getMainUri() + deleteFileName);
    }

    // 当前表情列表的尺寸
    private int itemSizeDp = -1;

    /**
     * This starts at -1 until a size is set.
     */
    public int getItemSizeDp() {
        return itemSizeDp;
    }

    public void setItemSizeDp(int itemSizeDp) {
        this.itemSizeDp = itemSizeDp;
    }

    // 当前表情列表的内边距
    private int itemPaddingDp = 3;

    /**
     * The default padding is 3 dp.
     */
    public int getItemPaddingDp() {
        return itemPaddingDp;
    }

    public void setItemPaddingDp(int itemPaddingDp) {
        this.itemPaddingDp = itemPaddingDp;
    }
}
