package syvelio.mage.command;

import android.support.annotation.NonNull;

import syvelio.mage.command.bean.Cmd;

import java.util.HashMap;

/**
 * 命令注册表：ModuleManager 载入 mage_modules.xml 时把每个 <Cmd/> 登记到这里
 */
public class CmdManager {

    private static CmdManager instance;

    private HashMap<String, Cmd> cmds = new HashMap<>();

    private CmdManager() {
    }

    public static synchronized CmdManager getInstance() {
        if (instance == null)
            instance = new CmdManager();
        return instance;
    }

    public void register(@NonNull Cmd cmd) {
        cmds.put(cmd.getName(), cmd);
    }

    /**
     * 根据命令名称查找命令，没有则返回null
     */
    public Cmd findCmd(String cmdName) {
        if (cmdName == null)
            return null;
        return cmds.get(cmdName);
    }
}
