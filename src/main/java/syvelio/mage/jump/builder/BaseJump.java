/*
 * Base of the page-jump builders. It resolves a configured Page by pageId or by class, walks its
 * parent chain up to the top-level page, and builds an Intent aimed at that top page, with the
 * requested page, the sub page and the chain as extras. start and startForResult first run
 * isEnabled and prepareFor, which records the caller's page as fromPageId, then hand the builder
 * to JumpManager, which calls buildIntent. JumpBuilder's buildIntent starts from createPageIntent.
 * validatePage runs on the top page before the target class is chosen.
 */
package syvelio.mage.jump.builder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import syvelio.mage.exceptions.MageCommonException;
import syvelio.mage.utils.PathUtils;
import syvelio.mage.jump.JumpManager;
import syvelio.mage.jump.beans.EventValue;
import syvelio.mage.log.MageLog;
import syvelio.mage.pages.PageManager;
import syvelio.mage.pages.beans.Page;

import java.util.ArrayList;

/**
 * 该类是用来配置跳转中用到的一些参数的基本配置器
 * <p>
 * 他主要负责界面跳转的命令执行
 */

public abstract class BaseJump<T> {

    /**
     * Can be filled during createPageIntent from the resolved main page. Builders created from a
     * page id repeat that lookup on every build.
     */
    private Class targetClass;

    /**
     * This is the requested page id. When it is set, it wins over targetClass for the page lookup.
     */
    private String pageId;

    /**
     * prepareFor fills this from the caller's class unless it is already set, and it is then kept
     * for later starts of the same builder.
     */
    private String fromPageId;

    /**
     * This defaults to fromPageId and is written as page_link_path; JumpManager overwrites that
     * extra on Activity and Fragment jumps.
     */
    private String pageLinkPath;


    public BaseJump() {

    }

    public BaseJump(Class targetClass) {
        this.targetClass = targetClass;
    }

    public BaseJump(String pageId) {
        this.pageId = pageId;
    }


    public Class getTargetClass() {
        return targetClass;
    }


    /**
     * 这个方法是所有界面构建器中必须拥有的，用于构建Intent对象
     */
    public abstract Intent buildIntent() throws MageCommonException;

    /**
     * createPageIntent
     * <p>
     * 用于创建页面Intent
     *
     * @throws MageCommonException 找不到目标界面或界面路径时抛出
     */
    public Intent createPageIntent() throws MageCommonException {

        // 创建一个默认的Intent
        Intent intent = new Intent();

        // 将pageId存放到Intent中
        intent.putExtra("pageId", pageId);

        // 从当前信息中找到要跳转的界面
        Page targetPage = null;

        // pageId is checked first, so a builder given both an id and a class resolves by id.
        if (!PathUtils.isEmpty(pageId))
            targetPage = PageManager.getInstance().getPageById(pageId);
        else if (targetClass != null)
            targetPage = PageManager.getInstance().getPageByClassName(targetClass.getName());


        // 未找到目标界面则无法跳转
        if (targetPage == null)
            throw new MageCommonException("无法跳转：未找到ID为" + pageId + "的界面,你确定在配置文件中配置了吗？");

        // 把界面配置的事件参数放进Intent中
        ArrayList<EventValue> events = targetPage.getEventValues(pageId);

        // Event values are looked up with the requested pageId, which is null for a class-built
        // builder, and each one is written as an extra under its own key.
        if (events != null && events.size() > 0) {
            for (int i = 0; i < events.size(); i++)
                intent.putExtra(events.get(i).getKey(),events.get(i).getValue());
        }

        // 将最终的pageId存放在Intent中
        intent.putExtra("pageId", targetPage.getPageId());

        // 如果当前页面有父页面，或者说这个页面有子页面(自己有Parent)，就开始搜索Page路径
        ArrayList<Page> pageChain = new ArrayList<>();

        pageChain.addAll(collectPageChain(targetPage));

        // 如果找不到Page步骤状态，异常
        if (pageChain.size() == 0)
            throw new MageCommonException("检索跳转路径失败：未找到ID为" + pageId + "的界面的顶级主界面!");

        // 页面寻址步骤非0，将第一个（顶级）主界面做为真正的目标界面
        Page mainPage = pageChain.get(0);

        // 分析界面设置的必备参数，如果没有则抛出异常
        validatePage(mainPage);

        // 尝试找到跳转目标类
        try {

            // A builder made from a class keeps that class and gets no subPage or page_step. One
            // made from an id is pointed at the top page's class. For example, target C with
            // parent B and top page A gives class A, pageId A, subPage B and page_step [A, B, C].
            if (targetClass == null || !PathUtils.isEmpty(pageId)) {
                targetClass = Class.forName(mainPage.getClassName());
                intent.putExtra("pageId", mainPage.getPageId());
                if (pageChain.size() > 1)
                    intent.putExtra("subPage", pageChain.get(1).getPageId());
                intent.putExtra("page_step", pageChain);
            }

        } catch (ClassNotFoundException e) {
            // The exception is only printed. The pageId, subPage and page_step writes above are
            // then skipped, and targetClass keeps its earlier value.
            e.printStackTrace();
        }

        // These two extras are written on every successful return, whichever branch ran above.
        intent.putExtra("fromPageId", fromPageId);

        intent.putExtra("page_link_path", pageLinkPath);

        return intent;

    }

    /**
     * collectPageChain
     * <p>
     * 这个方法沿着父页面向上查找，得到从顶级主界面到目标界面的路径
     *
     * @param targetPage 目标界面
     */
    private ArrayList<Page> collectPageChain(Page targetPage) throws MageCommonException {


        // 如果当前页面有父页面，就把父页面放到队列最前
        Page theChildPage = targetPage;

        ArrayList<Page> pageChain = new ArrayList<>();

        pageChain.add(theChildPage);

        // Walks up the parent ids, inserting each parent at the front, so the top page comes first
        // and the target last. For example, C to B to A yields [C], then [B, C], then [A, B, C]. A
        // target without a parent gives a one-element list.
        while (theChildPage.hasParentPage()) {

            theChildPage = PageManager.getInstance().getPageById(theChildPage.getParentPageId());

            // A parent id that matches no configured page stops the walk with an exception.
            if (theChildPage == null)
                throw new MageCommonException("检索跳转路径失败：请检查ID为" + targetPage + "的界面的级连路径!");

            pageChain.add(0, theChildPage);

            if (!theChildPage.hasParentPage())
                break;

        }

        return pageChain;

    }

    /**
     * validatePage
     * <p>
     * 这个方法会在刚刚开始构建Intent的时候被调用，用于检查当前到达的Page需要假如哪些[参数，参数类型]
     * <p>
     * 如果遇到缺参或类型不对的情况，App会在这里抛出异常
     */
    public abstract void validatePage(Page page);


    /**
     * describe
     * <p>
     * 这个方法会拼装出当前构建器相关的数据信息
     */
    public StringBuilder describe() {

        // Returns the StringBuilder rather than a String, so that callers such as toString can
        // reuse or extend it.
        StringBuilder description = new StringBuilder();

        description.append("-----------------\n");

        description.append("pageId = " + pageId + "\n");

        description.append("fromPageId = " + fromPageId + "\n");

        return description;
    }


    /**
     * start
     * <p>
     * 如果给的是Activity对象，则以Activity对象的方式启动
     */
    public void start(@NonNull Activity from) {

        // If either guard fails, the start returns silently, without a log or an exception.
        if (!isEnabled())
            return;

        if (!prepareFor(from.getClass()))
            return;

        JumpManager.getInstance().jump(from, this);

    }

    /**
     * start
     * <p>
     * 如果给的是Fragment对象，则以Fragment对象的方式启动
     */
    public void start(@NonNull Fragment from) {

        if (!isEnabled())
            return;

        if (!prepareFor(from.getClass()))
            return;

        JumpManager.getInstance().jump(from, this);
    }

    /**
     * start
     * <p>
     * 如果给的是Context对象，则以Context对象的方式启动
     */
    public void start(@NonNull Context from) {

        if (!isEnabled())
            return;

        if (!prepareFor(from.getClass()))
            return;

        JumpManager.getInstance().jump(from, this);
    }

    /**
     * startForResult
     * <p>
     * 带返回值的启动方法只能给Activity对象来使用
     */
    public void startForResult(@NonNull Activity from, int requestCode) {

        if (!isEnabled())
            return;

        if (!prepareFor(from.getClass()))
            return;

        JumpManager.getInstance().jump(from, this, requestCode);

    }


    /**
     * prepareFor
     * <p>
     * 这个方法会在准备开始构建Intent的时候被调用，用于检索from的Page，检索出可以做fromPageId的值
     */
    public boolean prepareFor(Class from) {

        // With neither an id nor a class, no page can be resolved, so the start is refused.
        if (PathUtils.isEmpty(pageId) && targetClass == null) {
            MageLog.error("当字节码和界面编号同时为空时无法执行跳转!");
            return false;
        }

        if (PathUtils.isEmpty(fromPageId)) {

            // The caller's class is matched against the configured pages. A caller with no
            // configured page leaves fromPageId empty.
            Page fromPage = PageManager.getInstance().getPageByClassName(from.getName());

            if (fromPage != null)
                fromPageId = fromPage.getPageId();

        }

        // For example, a first jump from page "3" sends page_link_path "3" unless JumpManager
        // replaces it.
        if (PathUtils.isEmpty(pageLinkPath))
            pageLinkPath = fromPageId;

        return true;
    }


    /**
     * isEnabled
     * <p>
     * 判断当前这个构建器是否可以执行跳转
     */
    public abstract boolean isEnabled();


}
