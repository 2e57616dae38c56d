package syvelio.mage.config2.bean;

/**
 * 功能说明: <Module/> 模块，主界面是模块内 isMain="true" 的 <Page/>
 */
public class ModuleInfo {

    // 模块名称
    private String name;

    // 主界面类名
    private String mainPage;

    public ModuleInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getMainPage() {
        return mainPage;
    }

    public void setMainPage(String mainPage) {
        this.mainPage = mainPage;
    }
}
