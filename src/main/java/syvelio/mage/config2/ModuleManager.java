package syvelio.mage.config2;

import android.app.Application;

import syvelio.mage.command.CmdManager;
import syvelio.mage.command.bean.Cmd;
import syvelio.mage.config2.bean.ModuleInfo;
import syvelio.mage.jump.beans.EventValue;
import syvelio.mage.log.MageLog;
import syvelio.mage.pages.PageManager;
import syvelio.mage.pages.beans.Page;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 模块注册表：读取 assets/mage_modules.xml，登记其中的 <Module/>、<Page/>、<EventValue/> 和 <Cmd/>
 */
public class ModuleManager {

    private static ModuleManager instance;

    private HashMap<String, ModuleInfo> modules = new HashMap<>();

    private ModuleManager() {
    }

    public static synchronized ModuleManager getInstance() {
        if (instance == null)
            instance = new ModuleManager();
        return instance;
    }

    /**
     * 载入模块配置文件
     */
    public synchronized ModuleManager loadModules(Application application) throws IOException, ParserConfigurationException, SAXException {

        InputStream inputStream = application.getAssets().open("mage_modules.xml");
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(inputStream, new ModuleXmlHandler());
        } finally {
            inputStream.close();
        }

        MageLog.infoWithTag("ModuleManager", "已载入模块: " + modules.keySet());
        return this;
    }

    /**
     * 根据模块名称查找模块，没有则返回null
     */
    public ModuleInfo findModule(String moduleName) {
        if (moduleName == null)
            return null;
        return modules.get(moduleName);
    }

    private class ModuleXmlHandler extends DefaultHandler {

        private ModuleInfo module;

        private Page page;

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

            if ("Module".equals(qName)) {
                module = new ModuleInfo(attributes.getValue("name"));
                modules.put(module.getName(), module);
            } else if ("Page".equals(qName)) {
                page = new Page(attributes.getValue("id"), attributes.getValue("name"), attributes.getValue("class"),
                        attributes.getValue("parent"), attributes.getValue("params"));
                PageManager.getInstance().register(page);
                if (module != null && "true".equals(attributes.getValue("isMain")))
                    module.setMainPage(page.getClassName());
            } else if ("EventValue".equals(qName)) {
                if (page != null)
                    page.addEventValue(new EventValue(attributes.getValue("key"), attributes.getValue("value")));
            } else if ("Cmd".equals(qName)) {
                CmdManager.getInstance().register(new Cmd(attributes.getValue("name"), attributes.getValue("page")));
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            if ("Module".equals(qName))
                module = null;
            else if ("Page".equals(qName))
                page = null;
        }
    }
}
