package com.syvelio.ui.chat.expression.config;

import android.content.Context;

import com.syvelio.ui.chat.expression.ExpressionCache;
import com.syvelio.ui.chat.expression.classify.ExpressionClassify;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * 表情加载器：第一次调用时解析表情配置，并把分类放入ExpressionCache
 */
public class ExpressionConfigLoader
{
    /**
     * assets中的表情配置文件
     */
    public static final String CONFIG_PATH = "expressions/expression_config.xml";

    private static ExpressionConfigLoader instance;

    private ExpressionConfigLoader()
    {
    }

    public static ExpressionConfigLoader getInstance()
    {
        if (instance == null)
            instance = new ExpressionConfigLoader();
        return instance;
    }

    /**
     * 已加载过时不再重复加载
     */
    public void loadExpressions(Context context) throws IOException, ParserConfigurationException, SAXException
    {
        ExpressionConfigParser parser = ExpressionConfigParser.getInstance();
        if (parser.getClassifies().size() > 0)
            return;

        parser.parse(context, CONFIG_PATH);

        ExpressionCache.getInstance().clear();
        for (ExpressionClassify classify : parser.getClassifies())
            ExpressionCache.getInstance().addClassify(classify);
    }
}
