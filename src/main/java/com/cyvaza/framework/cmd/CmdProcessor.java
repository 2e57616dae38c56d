/*
 * Routes string-coded commands to actions. process wraps its arguments in a CmdParams with no
 * fragment or context and hands it to processCmd, which compares the code against the Cmds
 * constants in turn. Code 1 parses the params as JSON and opens a link through GoLinkUtil. Code 4
 * asks for the CALL_PHONE permission and dials once it is granted. Code 6 broadcasts an intent
 * carrying the params, and 15 and 16 call helper methods. The other listed codes reach empty
 * branches, and unknown codes fall through every branch without effect.
 */
package com.cyvaza.framework.cmd;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.activity.permission.PermissionRequest;
import syvelio.framework.fragment.MageFragment;
import syvelio.mage.Mage;
import syvelio.mage.jump.batch.JsonBatch;
import syvelio.mage.log.MageLog;

import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.util.GoLinkUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdProcessor {

    /**
     * The trailing '?' lets callers append query parameters straight after it.
     */
    public static final String dosendMoreUrl = ApiUrls.API_BASE + "msg/dosend_more.php?";

    /**
     * CmdProcessor 命令集
     */
    public interface Cmds {

        //1. 跳转
        String JY_CMD_GOTO_ACTIVITY = "1";

        //4. 拨打电话
        String JY_CMD_CALL_PHONE    = "4";

        /**
         * Codes are strings matched with equals in processCmd, so each must stay unique. This one
         * and several others reach an empty branch and do nothing.
         */
        String JY_CMD_FREE_LIMIT    = "3";

        //6. 进入IM房间
        String JY_CMD_TRY_JOIN_CHAT_ROOM    = "6";

        String JY_CMD_PAIAPPTAB                = "7";

        String JY_CMD_SAYHI                = "8";

        String JY_CMD_TRUTH_DARE            = "9";

        String JY_CMD_ASK_SEVICE                        = "10";

        String JY_CMD_ASK_DARE_INTERACTION                 = "11";

        String JY_CMD_ASK_DA_SAYHI_INTERACTION                 = "12";

        String JY_CMD_MINE_INTERACTION_FOLLOW                 = "13";

        String JY_CMD_MINE_INTERACTION_FOLLOW_DYNAMIC                 = "14";

        //15 上传头像
        String JY_CMD_UPLOAD_AVATAR = "15";

        String JY_CMD_BROADCAST = "16";

    }

    /**
     * 执行命令
     * @param activity
     * @param cmd
     * @param params
     */
    public static void process(final MageActivity activity, String cmd, String params) {
        // With a null activity, code 1 and code 4 do nothing and code 15 logs an error, while code
        // 6 still broadcasts through the application context.
        dispatch(activity, null, null, cmd, params);
    }

    private static void dispatch(MageActivity activity, MageFragment fragment, Context appContext, String cmd, String params) {
        final CmdParams cmdParams = new CmdParams();
        cmdParams.setActivity(activity);
        cmdParams.setFragment(fragment);
        cmdParams.setContext(appContext);
        cmdParams.setCmd(cmd);
        cmdParams.setParams(params);
        processCmd(cmdParams);
    }

    private static void processCmd(final CmdParams cmdParams) {
        MageLog.info("processCmd():  params = " + cmdParams.toString());
        if (null == cmdParams) {
            return;
        }
        String cmd = cmdParams.getCmd();
        if (cmd.equals(Cmds.JY_CMD_GOTO_ACTIVITY)) {
            try {
                // For code 1 the params string must be a JSON object. GoLinkUtil receives it with
                // the first non-null host, and with no host nothing happens.
                JSONObject joParams = new JSONObject(cmdParams.getParams());
                if (cmdParams.getActivity() != null) {
                    GoLinkUtil.goLink(cmdParams.getActivity(), joParams);
                } else if (cmdParams.getFragment() != null) {
                    GoLinkUtil.goLink(cmdParams.getFragment(), joParams);
                } else if (cmdParams.getContext() != null) {
                    GoLinkUtil.goLink(cmdParams.getContext(), joParams);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (cmd.equals(Cmds.JY_CMD_FREE_LIMIT)) {

        } else if (cmd.equals(Cmds.JY_CMD_PAIAPPTAB)) {

        } else if (cmd.equals(Cmds.JY_CMD_SAYHI)) {

        } else if (cmd.equals(Cmds.JY_CMD_CALL_PHONE)) {
            // 打电话

            try {
                JSONObject joParams = new JSONObject(cmdParams.getParams());
                // optString does not throw on a missing key, so only unparsable params reach the
                // catch.
                final String phoneNum = joParams.optString("phoneNum");
                MageLog.infoWithTag("Coder", "JY_CMD_CALL_PHONE.phoneNum=" + phoneNum);
                String[] permissions = new String[]{Manifest.permission.CALL_PHONE};
                // The dial intent is built only in allPermissionGranted. ACTION_CALL places the
                // call directly and needs the CALL_PHONE runtime permission. A denial does
                // nothing.
                PermissionRequest permissionRequest = new PermissionRequest(permissions) {

                    @Override
                    public void allPermissionGranted() {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                        // The activity is preferred; otherwise the call is started from the
                        // fragment's host activity.
                        if (cmdParams.getActivity() != null && cmdParams.getActivity() instanceof MageActivity) {
                            cmdParams.getActivity().startActivity(intent);
                        } else if (cmdParams.getFragment() != null && cmdParams.getFragment() instanceof MageFragment) {
                            cmdParams.getFragment().getActivity().startActivity(intent);
                        }
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions) {

                    }
                };

                // The permission check goes through the same host that will start the call, so
                // with neither an activity nor a fragment no request is made.
                if (cmdParams.getActivity() != null && cmdParams.getActivity() instanceof MageActivity) {
                    cmdParams.getActivity().checkRuntimePermission(permissionRequest);
                } else if (cmdParams.getFragment() != null && cmdParams.getFragment() instanceof MageFragment) {
                    cmdParams.getFragment().checkRuntimePermission(permissionRequest);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (cmd.equals(Cmds.JY_CMD_TRUTH_DARE)) {

        } else if (cmd.equals(Cmds.JY_CMD_ASK_SEVICE)) {

        } else if (cmd.equals(Cmds.JY_CMD_ASK_DARE_INTERACTION)) {

        } else if (cmd.equals(Cmds.JY_CMD_ASK_DA_SAYHI_INTERACTION)) {

        } else if (cmd.equals(Cmds.JY_CMD_TRY_JOIN_CHAT_ROOM)) {
            // 进入IM房间
            Intent intent = new Intent("cmd.cyvaza.try.join.chat.room");
            // The params string goes through JsonBatch under the name params, which fills the
            // intent before broadcasting; receivers match on the action string above.
            new JsonBatch("params", cmdParams.getParams()).mapToIntent(intent);
            broadcastIntent(cmdParams.getActivity(), cmdParams.getFragment(), cmdParams.getContext(), intent);

        } else if (cmd.equals(Cmds.JY_CMD_MINE_INTERACTION_FOLLOW)) {

        } else if (cmd.equals(Cmds.JY_CMD_MINE_INTERACTION_FOLLOW_DYNAMIC)) {

        } else if (cmd.equals(Cmds.JY_CMD_UPLOAD_AVATAR)) {
            //上传头像
            if (cmdParams.getActivity() != null) {
                uploadAvatar(cmdParams);
            } else {
                MageLog.errorWithTag("JY_CmdProcessor","因Activity为空，命令系统JY_CMD_UPLOAD_AVATAR执行失败!");
            }
        } else if (cmd.equals(Cmds.JY_CMD_BROADCAST)) {
            handleBroadcast(cmdParams);
        }
    }

    /**
     * Picks the context to broadcast from: the activity if present, else the fragment's context,
     * else the given context, else the Mage application. For example, process(null, "6", p) has no
     * activity, fragment or context, so the application context sends it. It returns without
     * sending only if the chosen context is null, as with a fragment that is not attached.
     */
    private static void broadcastIntent(Activity activity, Fragment fragment, Context context, Intent intent) {
        Context targetContext = activity;
        if (activity == null) {
            if (fragment != null) {
                targetContext = fragment.getContext();
            } else if (context != null) {
                targetContext = context;
            } else {
                targetContext = Mage.getInstance().getApplication();
            }
        }
        if (null == targetContext) {
            return;
        }
        targetContext.sendBroadcast(intent);
    }

    private static void handleBroadcast(final CmdParams cmdParams) {

    }

    private static void uploadAvatar(final CmdParams cmdParams) {

    }

}
