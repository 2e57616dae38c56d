/*
 * Reads the mage_cache.xml asset with a SAX parser. For each of four recognised element names, it
 * builds a CacheDir from the element's attributes and hands it to CacheDirManager.createDir, which
 * makes the folder and registers it. The registry is cleared first, so a repeated load replaces
 * earlier entries instead of adding to them. The method is synchronized, so two concurrent load
 * calls cannot interleave their clear and register steps.
 */
package syvelio.mage.cache;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import syvelio.mage.cache2.CacheDir;

/**
 * 用来读取Cache信息的XML文件
 */

public class CacheXmlLoader {

    /**
     * 加载xml文件
     * @param context
     * @throws IOException
     * @throws ParserConfigurationException
     * @throws SAXException
     */
    public synchronized static void load(Context context) throws IOException, ParserConfigurationException, SAXException{

        // 0. 首先清空已有的
        CacheRegistry.getInstance().clear();

        // 1. 初始化XmlParser对象
        SAXParserFactory spf = SAXParserFactory.newInstance();
        // Namespace awareness makes the parser fill localName, which the handler matches on;
        // without it, localName can be empty.
        spf.setNamespaceAware(true);
        SAXParser parser = spf.newSAXParser();
        CacheXmlHandler handler = new CacheXmlHandler();

        // 输入流获得
        InputStream inputStream = context.getAssets().open("mage_cache.xml");
        try {
            // The stream is closed in finally, so a parse error still releases the asset.
            parser.parse(inputStream, handler);
        } finally {
            inputStream.close();
        }

    }


    private static class CacheXmlHandler extends DefaultHandler{

        // --------------------------------------------------------------------------------------
        //
        // 临时变量定义
        //
        // --------------------------------------------------------------------------------------

        private CacheDir entry;

        // --------------------------------------------------------------------------------------
        //
        // 构造方法
        //
        // --------------------------------------------------------------------------------------

        public CacheXmlHandler(){
            super();

        }

        // --------------------------------------------------------------------------------------
        //
        // 生命周期Override
        //
        // --------------------------------------------------------------------------------------

        @Override
        public void startDocument() throws SAXException {
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

            super.startElement(uri, localName, qName, attributes);

            // 如果找到了目标节点
            if (localName.equals("SDCard") || localName.equals("SDCardCache") || localName.equals("SandBoxFile") || localName.equals("SandBoxCache") ){

                // Other elements, including the root, are passed over; only the four names checked
                // above produce an entry.
                String name = attributes.getValue("name");
                String author = attributes.getValue("author");
                String feature = attributes.getValue("feature");
                String desc = attributes.getValue("desc");
                String dirName = attributes.getValue("dir");

                // A new CacheDir replaces the field on every match, so each element yields its own
                // entry.
                entry = createEntry(localName);
                entry.setName(name);
                entry.setAuthor(author);
                entry.setFeature(feature);
                entry.setDesc(desc);
                entry.setRelativePath(dirName);

                // 创建目录
                try {
                    CacheDirManager.getInstance().createDir(entry);
                } catch (IOException e) {
                    // An IOException is only printed, so that entry stays unregistered while
                    // parsing continues with the next element.
                    e.printStackTrace();
                }



            }

        }

        /**
         * 根据不同的节点名称创建不同的缓存对象
         * @param localName
         * @return
         */
        public CacheDir createEntry(String localName){

            int type = -1;
            // These numbers line up with the index choices in CacheDirManager.getBasePath: SDCard
            // 1, SDCardCache 2, SandBoxCache 3, SandBoxFile 4.
            if (localName.equals("SDCard"))
                type = 1;
            else if (localName.equals("SDCardCache"))
                type = 2;
            else if (localName.equals("SandBoxFile"))
                type = 4;
            else if (localName.equals("SandBoxCache"))
                type = 3;

            // Unknown names get -1, which startElement never passes, since it filters to the four
            // names first.
            return new CacheDir(type);

        }
    }
}
