/*
 * Creates a JumpBuilder for a module's main page. The module is looked up by name, its main-page
 * class name is matched to a configured Page, and the builder is made from that page's id. A
 * missing module or main page throws MageRuntimeException, and checkReservedKey and create are
 * aliases of ofModule.
 */
package syvelio.mage.jump.builder;

import android.support.annotation.NonNull;

import syvelio.mage.config2.ModuleManager;
import syvelio.mage.config2.bean.ModuleInfo;
import syvelio.mage.exceptions.MageRuntimeException;
import syvelio.mage.utils.PathUtils;
import syvelio.mage.log.MageLog;
import syvelio.mage.pages.PageManager;
import syvelio.mage.pages.beans.Page;

/**
 * 这是一个Module跳转器
 * <p>
 * 他负责找到Module对应的Page界面数据
 */
public class ModuleJump extends JumpBuilder {


    public static JumpBuilder ofModule(@NonNull String moduleName) {

        // 根据模块名找到模块数据
        ModuleInfo module = ModuleManager.getInstance().findModule(moduleName);

        if (module == null)
            throw new MageRuntimeException("未找到Name为" + moduleName + "的Module，无法启动！");

        // The main page is stored as a class name, not a page id, so the Page below is found by
        // class name.
        if (PathUtils.isEmpty(module.getMainPage())) {
            throw new MageRuntimeException("Name为" + moduleName + "的Module没有isMain=\"true\"的Page，请检查配置文件!");
        }

        // 根据模块主界面的类名找到Page
        Page targetPage = PageManager.getInstance().getPageByClassName(module.getMainPage());

        MageLog.info(targetPage.toString());

        // 跳转到对应的界面去
        return new JumpBuilder(targetPage.getPageId());
    }

    /**
     * 调用方使用的同义方法，与ofModule相同：根据模块名创建跳转器
     */
    public static JumpBuilder checkReservedKey(@NonNull String moduleName) {
        return ofModule(moduleName);
    }

    public static JumpBuilder create(@NonNull String moduleName) {
        return ofModule(moduleName);
    }

}
