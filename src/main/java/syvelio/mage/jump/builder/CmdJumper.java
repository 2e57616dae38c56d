/*
 * Turns a configured command name into a JumpBuilder for the page bound to that command. It throws
 * MageRuntimeException when the command or its page is missing. The returned builder still needs
 * start to be called.
 */
package syvelio.mage.jump.builder;

import android.support.annotation.NonNull;

import syvelio.mage.command.CmdManager;
import syvelio.mage.command.bean.Cmd;
import syvelio.mage.exceptions.MageRuntimeException;
import syvelio.mage.log.MageLog;
import syvelio.mage.pages.beans.Page;

/**
 * 根据Cmd命令中配置的Page信息跳转界面的工具类，根据Cmd中的Page信息寻址界面
 * 系统会通过JumpBuilder的validatePage()方法检测是否合乎要求
 */

public class CmdJumper {

    /**
     * jumpByCmd
     * <p/>
     * 根据命令名称来跳转界面，找到命令对应的Page界面对象，做为寻址的目标界面
     * <p/>
     * 流程：
     * 1、根据传入的命令名称，找到Cmd命令对象，不存在则抛出异常
     * 2、找到命令对象对应的Page界面对象，不存在则抛出异常
     * 3、创建Page的JumpBuilder对象以对Page界面进行业务跳转
     */
    public static JumpBuilder jumpByCmd(@NonNull String cmdName) {

        // 根据命令名称抓取命令对象
        Cmd theCmd = CmdManager.getInstance().findCmd(cmdName);

        // 如果抓取命令的时候就已经没找到命令对象，在这里抛出给用户一个错误
        if (theCmd == null)
            throw new MageRuntimeException("Cmd = " + cmdName + " 的命令无效，请检查跳转数据正确性!");

        // 找到命令对应的界面
        Page thePage = theCmd.getPage();

        // 如果命令没有找到界面，在这里抛出个错误
        if (thePage == null)
            throw new MageRuntimeException("未找到可以识别cmd = " + cmdName + " 的Page!");

        // Only the page id is passed on, so createPageIntent repeats the page lookup; the Cmd's
        // Page object itself is not reused.
        MageLog.info("已找到cmd = " + cmdName + " 的Page");

        // 根据找到的Page对象创建跳转构建器
        return JumpFactory.of(thePage.getPageId());

    }
}
