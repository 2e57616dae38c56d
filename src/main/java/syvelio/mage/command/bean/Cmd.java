package syvelio.mage.command.bean;

import syvelio.mage.pages.PageManager;
import syvelio.mage.pages.beans.Page;

/**
 * 功能说明: <Cmd/> 命令，命令名对应一个界面编号
 */
public class Cmd {

    // 命令名称
    private String name;

    // 命令对应的界面编号
    private String pageId;

    public Cmd(String name, String pageId) {
        this.name = name;
        this.pageId = pageId;
    }

    public String getName() {
        return name;
    }

    /**
     * 命令对应的界面，未登记时返回null
     */
    public Page getPage() {
        return PageManager.getInstance().getPageById(pageId);
    }
}
