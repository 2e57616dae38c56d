package syvelio.mage.pages;

import android.support.annotation.NonNull;

import syvelio.mage.pages.beans.Page;

import java.util.LinkedHashMap;

/**
 * 界面注册表：ModuleManager 载入 mage_modules.xml 时把每个 <Page/> 登记到这里
 */
public class PageManager {

    private static PageManager instance;

    // pageId -> Page
    private LinkedHashMap<String, Page> pages = new LinkedHashMap<>();

    private PageManager() {
    }

    public static synchronized PageManager getInstance() {
        if (instance == null)
            instance = new PageManager();
        return instance;
    }

    public void register(@NonNull Page page) {
        pages.put(page.getPageId(), page);
    }

    /**
     * 根据界面编号查找界面，没有则返回null
     */
    public Page getPageById(String pageId) {
        if (pageId == null)
            return null;
        return pages.get(pageId);
    }

    /**
     * 根据界面类名查找界面，没有则返回null
     */
    public Page getPageByClassName(String className) {
        if (className == null)
            return null;
        for (Page page : pages.values()) {
            if (className.equals(page.getClassName()))
                return page;
        }
        return null;
    }

    public Page findPageByClassName(String className) {
        return getPageByClassName(className);
    }

    public Page findPage(String className) {
        return getPageByClassName(className);
    }

    public Page getPage(String className) {
        return getPageByClassName(className);
    }
}
