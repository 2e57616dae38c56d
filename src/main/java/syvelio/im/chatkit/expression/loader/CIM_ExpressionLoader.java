/*
 * Loads expression groups from the asset file expressions/expression_config.xml through the
 * CIM_ExpressionParser singleton, whose group list doubles as the loaded flag. Both loadFromAssets
 * methods parse only while that list is empty, so repeat calls do nothing. reloadFromAssets
 * empties the list first and always parses again.
 */
package syvelio.im.chatkit.expression.loader;

import android.content.Context;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * <p>文件描述：表情加载器的接口实现类<p>
 */

public class CIM_ExpressionLoader {

    /**
     * 自己是自己的唯一实现
     */
    private static CIM_ExpressionLoader self = null;

    /**
     * 不允许使用默认构造方法
     */
    private CIM_ExpressionLoader() {

    }

    /**
     * 获取单例对象
     *
     * @return 单例实例
     */
    public static CIM_ExpressionLoader getInstance() {
        if (self == null) {
            self = new CIM_ExpressionLoader();
        }
        return self;
    }

    /**
     * 从assets中加载表情
     */
    public void loadFromAssets(Context context)
            throws IOException, ParserConfigurationException, SAXException {

        if (CIM_ExpressionParser.getInstance().getExpressionClassifies().size() == 0)
            CIM_ExpressionParser.getInstance().loadExpressionFromConfig(context, "expressions/expression_config.xml");

    }

    /**
     * 选择性的从assets中加载包含的表情分组
     */
    public void loadFromAssets(Context context, String[] classifies)
            throws IOException, ParserConfigurationException, SAXException {

        // With a classifies filter, every parsed group still enters the parser's list. After this
        // call the unfiltered load is therefore skipped as well.
        if (CIM_ExpressionParser.getInstance().getExpressionClassifies().size() == 0)
            CIM_ExpressionParser.getInstance().loadExpressionFromConfig(context, "expressions/expression_config.xml", classifies);

    }

    /**
     * 重新刷新表情包
     */
    public void reloadFromAssets(Context context)
            throws IOException, ParserConfigurationException, SAXException {

        // Only the parser's list is cleared here; groups already handed to CIM_ExpressionManager
        // are not touched by this method.
        CIM_ExpressionParser.getInstance().getExpressionClassifies().clear();
        CIM_ExpressionParser.getInstance().loadExpressionFromConfig(context, "expressions/expression_config.xml");

    }


}
