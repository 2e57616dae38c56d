/*
 * Parses the expression config XML from assets with SAX and builds expression groups from it. Each
 * InputExpressions or ImageExpressions start tag creates a group, appends it to the singleton's
 * list and keeps it as the handler's current group. Each Expression tag that follows adds an item
 * to that current group according to the group's type. The group's end tag hands it to
 * CIM_ExpressionManager. The list lives in the singleton and keeps every group from every load
 * until a caller clears it. With a classifies filter, only groups whose end tag matches an entry
 * reach the manager, but all groups still enter the list.
 */
package syvelio.im.chatkit.expression.loader;

import android.content.Context;

import syvelio.im.chatkit.expression.CIM_ExpressionManager;
import syvelio.im.chatkit.expression.classify.CIM_ExpressionClassify;
import syvelio.im.chatkit.expression.classify.image.CIM_ImageExpression;
import syvelio.im.chatkit.expression.classify.image.CIM_ImageExpressionClassify;
import syvelio.im.chatkit.expression.classify.input.CIM_InputExpression;
import syvelio.im.chatkit.expression.classify.input.CIM_InputExpressionClassify;
import syvelio.mage.utils.PathUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <p>文件描述：表情配置文件解析器<p>
 */
public class CIM_ExpressionParser {

    /**
     * 单例的自己
     */
    private static CIM_ExpressionParser self;

    /**
     * 表情类型集合
     */
    private List<CIM_ExpressionClassify> list;

    /**
     * 私有构造方法
     */
    private CIM_ExpressionParser() {
        // The list is created once here and shared by every load. Callers read and clear it
        // through getExpressionClassifies.
        list = new ArrayList<>();
    }

    /**
     * 静态方法，获取自己
     */
    public static CIM_ExpressionParser getInstance() {
        // Created on the first call; every later call returns the same instance, and so the same
        // group list.
        if (self == null)
            self = new CIM_ExpressionParser();

        return self;
    }

    /**
     * 从配置文件中加载表情
     *
     * @param path    文件位置
     */
    public void loadExpressionFromConfig(Context context, String path)
            throws ParserConfigurationException, SAXException, IOException {

        // 默认构造方法
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // startElement matches on localName, which parsers only fill in when namespace aware.
        factory.setNamespaceAware(true);
        // 由SAXParserFactory构造SAXParser
        SAXParser parser = factory.newSAXParser();
        // 新建解析器的回调类
        ParserHandler handler = new ParserHandler();
        // AssetManager.open throws IOException when the path does not exist. The finally block
        // closes the stream even when parse throws.
        InputStream reader = context.getAssets().open(path);

        try {
            parser.parse(reader, handler);
        } finally {
            reader.close();
        }
    }

    /**
     * 从配置文件中加载指定分组的表情
     *
     * @param path       文件位置
     * @param classifies 需要解析的表情分组数据
     */
    public void loadExpressionFromConfig(Context context, String path, String[] classifies)
            throws IOException, ParserConfigurationException, SAXException{

        // 默认构造方法
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // startElement matches on localName, which parsers only fill in when namespace aware.
        factory.setNamespaceAware(true);
        // 由SAXParserFactory构造SAXParser
        SAXParser parser = factory.newSAXParser();
        // 新建解析器的回调类
        ParserHandler handler = new ParserHandler(classifies);
        InputStream reader = context.getAssets().open(path);

        try {
            parser.parse(reader, handler);
        } finally {
            reader.close();
        }

    }

    /**
     * 获取表情分组列表
     */
    public List<CIM_ExpressionClassify> getExpressionClassifies() {
        // Returns the live list rather than a copy, which is why the loader can test its size and
        // clear it directly.
        return list;
    }

    /**
     * 表情配置文件的解析器
     */
    class ParserHandler extends DefaultHandler {

        /**
         * 需要解析的分组数据
         */
        private String[] classifies = new String[0];

        /**
         * Handler构造方法，需要解析的数据集合
         */
        public ParserHandler(String[] classifies){
            // A null array is allowed: endElement treats null and an empty array alike, meaning
            // every group goes to the manager.
            this.classifies = classifies;
        }

        /**
         * Handler默认构造方法
         */
        public ParserHandler(){

        }

        /**
         * 当前正在解析的表情分组
         */
        private CIM_ExpressionClassify classify;

        @Override
        public void startDocument() throws SAXException {
            super.startDocument();
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            super.characters(ch, start, length);
        }

        /**
         * 标签开始
         */
        @Override
        public void startElement(String uri, String localName, String qName,
                                 Attributes attributes) throws SAXException {

            super.startElement(uri, localName, qName, attributes);

            // Tags are matched by local name. Any tag other than these three, including the root,
            // is ignored here.
            if (localName.equals("InputExpressions")) {

                //输入法类型表情
                String name = attributes.getValue("name");
                String pattern = attributes.getValue("pattern");

                // SAX Attributes.getValue returns null for an absent attribute, so name and
                // pattern may be null.
                CIM_InputExpressionClassify c = new CIM_InputExpressionClassify(name, pattern);

                //设置表情的行+列数
                c.setRowCount(Integer.parseInt(attributes.getValue("rows")));
                // rows and columns are required. A missing or non-numeric value makes
                // Integer.parseInt throw NumberFormatException, which is not caught and ends the
                // parse.
                c.setColumnCount(Integer.parseInt(attributes.getValue("columns")));

                //设置表情的Icon
                c.setMainUri(attributes.getValue("uri"));
                // The icon path is the group's uri with icon appended. For example, uri
                // "expressions/emoji/" and icon "tab.png" give "expressions/emoji/tab.png", so uri
                // must carry its own trailing separator.
                c.setClassifyIconUri(c.getMainUri() + attributes.getValue("icon"));
                // The selection line below needs a default attribute, because calling equals on
                // the null from an absent attribute throws NullPointerException. Only the exact
                // value "1" selects the group.
                c.setDeleteExpression(attributes.getValue("delete"));

                //判断是否为默认表情
                c.setSelected(attributes.getValue("default").equals("1"));

                //表情size
                String itemSize = attributes.getValue("itemSize");
                // itemSize and itemPadding are optional; when absent the setter is skipped and the
                // group keeps its own value. The layout strategy treats an item size of -1 as
                // "derive the size from rows and columns".
                if (!PathUtils.isEmpty(itemSize)) {
                    c.setItemSizeDp(Integer.parseInt(itemSize));
                }

                //Item的padding
                String itemPadding = attributes.getValue("itemPadding");
                if (!PathUtils.isEmpty(itemPadding)) {
                    c.setItemPaddingDp(Integer.parseInt(itemPadding));
                }

                // The group becomes the current group so that the Expression tags nested in it
                // attach here. It joins the list at its start tag, so it stays in the list even if
                // parsing fails later in the group.
                this.classify = c;

                // 加入集合
                list.add(this.classify);

            } else if (localName.equals("ImageExpressions")) {

                //静态图片类型表情
                CIM_ImageExpressionClassify c = new CIM_ImageExpressionClassify();

                //设置表情的名字
                c.setClassifyName(attributes.getValue("name"));

                //设置表情的行+列数
                c.setRowCount(Integer.parseInt(attributes.getValue("rows")));
                c.setColumnCount(Integer.parseInt(attributes.getValue("columns")));

                //设置表情的Icon
                c.setMainUri(attributes.getValue("uri"));
                c.setClassifyIconUri(c.getMainUri() + attributes.getValue("icon"));

                //判断是否为默认表情
                c.setSelected(attributes.getValue("default").equals("1"));

                // Image groups read no pattern, delete, itemSize or itemPadding attributes.
                this.classify = c;

                // 加入集合
                list.add(this.classify);

            } else if (localName.equals("Expression")) {

                /*加载单独的表情
                 * 表情可以分为两类
                 * 1. type为0的表情, 这种表情可以直接往输入框添加文字
                 * 2. type为2的表情, 这种表情添加的是一张表情图片 */

                if (this.classify.getClassifyType() == 0) {
                    //添加输入法表情集
                    CIM_InputExpressionClassify inputExpressionClassify = (CIM_InputExpressionClassify) classify;

                    //添加表情元素
                    CIM_InputExpression e = new CIM_InputExpression();
                    // Items depend on the current group set by the enclosing group tag. Type 0
                    // adds a text mapping, type 2 adds a named image, and type 1 items are
                    // dropped. Each file path is the group's uri plus the file attribute.
                    e.setMappingText(attributes.getValue("mapping"));
                    e.setFileUri(inputExpressionClassify.getMainUri() + attributes.getValue("file"));
                    inputExpressionClassify.addExpression(e);

                } else if (this.classify.getClassifyType() == 2){
                    //添加静态图片表情
                    CIM_ImageExpressionClassify imageExpressionClassify = (CIM_ImageExpressionClassify) classify;

                    //添加表情元素
                    CIM_ImageExpression ie = new CIM_ImageExpression();
                    // The file path is built the same way as for input items; name is kept as the
                    // image's label.
                    ie.setFileUri(imageExpressionClassify.getMainUri() + attributes.getValue("file"));
                    ie.setName(attributes.getValue("name"));
                    imageExpressionClassify.addExpression(ie);

                } else if (this.classify.getClassifyType() == 1){
                    //暂时废弃

                }

            }


        }

        /**
         * 标签结束
         */
        @Override
        public void endElement(String uri, String localName, String qName)
                throws SAXException {
            // endElement fires for every closing tag, including each Expression, so the local name
            // decides whether a group has finished.
            super.endElement(uri, localName, qName);

            //如果解析全部数据
            if (this.classifies == null || this.classifies.length == 0){
                // The handoff happens at the group's end tag, so the group given to the manager
                // already holds all of its items.
                if (localName.equals("InputExpressions")
                        || localName.equals("ImageExpressions")
                        || localName.equals("GifExpressions")) {

                    //添加Manager
                    CIM_ExpressionManager.getInstance().addExpressionClassify(classify);
                    //清空classify状态
                    classify = null;

                }
                // 制定解析部分数据
            } else {

                // Each filter entry is compared as a suffix of the end tag's local name. For
                // example, {"InputExpressions"} passes only input groups, while "Expressions"
                // would match both group tags. A group that matches nothing stays in the list, is
                // not given to the manager, and remains the current group until the next group
                // start replaces it.
                for (String classifiesName : classifies){
                    if (localName.endsWith(classifiesName)){
                        //添加Manager
                        CIM_ExpressionManager.getInstance().addExpressionClassify(classify);
                        //清空classify状态
                        classify = null;
                    }
                }

            }


        }

        /**
         * 文档结束
         */
        @Override
        public void endDocument() throws SAXException {
            super.endDocument();

        }

    }
}
