package syvelio.mage.pages.beans;

import syvelio.mage.jump.beans.EventValue;
import syvelio.mage.utils.PathUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 功能说明: <Page/> 界面配置，由模块配置文件 mage_modules.xml 载入
 */
public class Page implements Serializable {

    // 界面编号
    private String pageId;

    // 界面名称
    private String name;

    // 界面类名
    private String className;

    // 父界面编号
    private String parentPageId;

    // 必备参数，格式 "S:name, I:age, token"
    private String requiredParams;

    // 界面配置的事件参数 <EventValue/>
    private ArrayList<EventValue> eventValues = new ArrayList<>();

    public Page(String pageId, String name, String className, String parentPageId, String requiredParams) {
        this.pageId = pageId;
        this.name = name;
        this.className = className;
        this.parentPageId = parentPageId;
        this.requiredParams = requiredParams;
    }

    public String getPageId() {
        return pageId;
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className;
    }

    public String getParentPageId() {
        return parentPageId;
    }

    public boolean hasParentPage() {
        return !PathUtils.isEmpty(parentPageId);
    }

    public String getRequiredParams() {
        return requiredParams;
    }

    public void addEventValue(EventValue eventValue) {
        eventValues.add(eventValue);
    }

    /**
     * 以界面编号寻址时带上的事件参数；以类名寻址(pageId为空)时没有
     */
    public ArrayList<EventValue> getEventValues(String pageId) {
        if (pageId != null && pageId.equals(this.pageId))
            return eventValues;
        return null;
    }

    @Override
    public String toString() {
        return "Page{pageId=" + pageId + ", name=" + name + ", className=" + className + ", parentPageId=" + parentPageId + "}";
    }
}
