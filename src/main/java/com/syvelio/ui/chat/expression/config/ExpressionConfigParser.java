package com.syvelio.ui.chat.expression.config;

import android.content.Context;

import syvelio.mage.utils.PathUtils;

import com.syvelio.ui.chat.expression.classify.ExpressionClassify;
import com.syvelio.ui.chat.expression.classify.image.ImageExpressionClassify;
import com.syvelio.ui.chat.expression.classify.image.ImageExpressionItem;
import com.syvelio.ui.chat.expression.classify.input.InputExpressionClassify;
import com.syvelio.ui.chat.expression.classify.input.InputExpressionItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 表情配置文件(assets)的解析器，解析出的分类保存在单例中
 */
public class ExpressionConfigParser
{
    private static ExpressionConfigParser instance;

    private List<ExpressionClassify> classifies = new ArrayList<>();

    private ExpressionConfigParser()
    {
    }

    public static ExpressionConfigParser getInstance()
    {
        if (instance == null)
            instance = new ExpressionConfigParser();
        return instance;
    }

    public List<ExpressionClassify> getClassifies()
    {
        return classifies;
    }

    /**
     * 解析assets中的配置文件，分类依次加入列表
     */
    public void parse(Context context, String path) throws IOException, ParserConfigurationException, SAXException
    {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        InputStream in = context.getAssets().open(path);
        try
        {
            factory.newSAXParser().parse(in, new ConfigHandler());
        } finally
        {
            in.close();
        }
    }

    private class ConfigHandler extends DefaultHandler
    {
        // 正在解析的分类
        private ExpressionClassify classify;

        // 分类的文件目录
        private String uri;

        @Override
        public void startElement(String namespace, String localName, String qName, Attributes attributes) throws SAXException
        {
            if (localName.equals("InputExpressions"))
            {
                InputExpressionClassify c = new InputExpressionClassify(attributes.getValue("pattern"));
                startClassify(c, attributes);
                c.setDeleteFile(uri + attributes.getValue("delete"));
                if (!PathUtils.isEmpty(attributes.getValue("itemSize")))
                    c.setItemSize(Integer.parseInt(attributes.getValue("itemSize")));
                if (!PathUtils.isEmpty(attributes.getValue("itemPadding")))
                    c.setPadding(Integer.parseInt(attributes.getValue("itemPadding")));
            }
            else if (localName.equals("ImageExpressions"))
            {
                startClassify(new ImageExpressionClassify(), attributes);
            }
            else if (localName.equals("Expression") && classify != null)
            {
                String file = uri + attributes.getValue("file");
                if (classify instanceof InputExpressionClassify)
                    ((InputExpressionClassify) classify).addItem(new InputExpressionItem(attributes.getValue("mapping"), file));
                else
                    ((ImageExpressionClassify) classify).addItem(new ImageExpressionItem(attributes.getValue("name"), file));
            }
        }

        @Override
        public void endElement(String namespace, String localName, String qName) throws SAXException
        {
            if (localName.equals("InputExpressions") || localName.equals("ImageExpressions"))
                classify = null;
        }

        private void startClassify(ExpressionClassify c, Attributes attributes)
        {
            uri = attributes.getValue("uri");
            if (uri == null)
                uri = "";
            else if (!uri.endsWith("/"))
                uri = uri + "/";
            c.setName(attributes.getValue("name"));
            c.setRows(Integer.parseInt(attributes.getValue("rows")));
            c.setColumns(Integer.parseInt(attributes.getValue("columns")));
            c.setIconUri(uri + attributes.getValue("icon"));
            c.setDefaultSelected("1".equals(attributes.getValue("default")));
            classify = c;
            classifies.add(c);
        }
    }
}
