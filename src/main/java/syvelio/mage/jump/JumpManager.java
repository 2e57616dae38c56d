/*
 * Starts the Activity that a BaseJump builder describes, from an Activity, a Fragment or a plain
 * Context. Each entry point asks the builder for an Intent and sets its target class. The Activity
 * and Fragment paths then overwrite page_link_path by appending the target pageId to the caller's
 * own path, so each screen carries the chain of pages used to reach it. A MageCommonException
 * while building is printed and the jump is dropped.
 */
package syvelio.mage.jump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import syvelio.mage.exceptions.MageCommonException;
import syvelio.mage.utils.PathUtils;
import syvelio.mage.jump.builder.BaseJump;
import syvelio.mage.log.MageLog;
import syvelio.mage.pages.PageManager;
import syvelio.mage.pages.beans.Page;

/**
 * 这是一个页面跳转工具类
 */

public class JumpManager {

    private static JumpManager instance = null;

    private JumpManager() {

    }

    /**
     * The instance is created on the first call, and later calls return that same instance.
     */
    public static JumpManager getInstance() {

        if (instance == null)
            instance = new JumpManager();

        return instance;
    }

    /**
     * 这个方法用于从Activity中跳转界面
     */
    public void jump(@NonNull Activity starterActivity, BaseJump jumpBuilder) {

        Intent intent = createIntent(starterActivity, jumpBuilder);

        if (intent == null)
            return;

        // This must run after createIntent, because it reads the pageId extra that the builder
        // wrote into the new Intent.
        intent = buildActivityLinkPath(starterActivity, intent);

        starterActivity.startActivity(intent);
    }

    /**
     * 这个方法用于从Fragment中跳转界面
     */
    public void jump(@NonNull Fragment starterFragment, BaseJump jumpBuilder) {

        // The Fragment's host Activity serves as the Context for setClass.
        Intent intent = createIntent(starterFragment.getActivity(), jumpBuilder);

        if (intent == null)
            return;

        intent = buildFragmentLinkPath(starterFragment, intent);

        starterFragment.startActivity(intent);
    }

    /**
     * 这个方法用于从Context中跳转到Activity中
     */
    public void jump(@NonNull Context starterContext, BaseJump jumpBuilder) {

        Intent intent = createIntent(starterContext, jumpBuilder);

        if (intent == null)
            return;

        // setFlags replaces any flags the builder set, and NEW_TASK is needed when starting from a
        // non-Activity Context. The link path is not rebuilt here, so the builder's own
        // page_link_path stays.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starterContext.startActivity(intent);

    }

    /**
     * buildFragmentLinkPath
     * <p>
     * 这个方法用于创建Activity到Fragment的跳转路径
     */
    private Intent buildFragmentLinkPath(Fragment starterFragment, Intent intent) {

        // 从链接路径中获取调用者Activity的中间路径
        Intent startIntent = starterFragment.getActivity().getIntent();

        // 用于拼接跳转路径
        StringBuilder pageStep = new StringBuilder();

        if (startIntent != null) {

            String startPath = JumpExtras.getString("page_link_path", startIntent);

            if (!PathUtils.isEmpty(startPath)) {

                // Unlike the Activity variant, the Fragment's own page id is inserted between the
                // caller path and the target. For example, caller path "1_3", fragment page "5"
                // and target "7" give "1_3_5_7". With no caller path, the fragment id is skipped
                // as well.
                pageStep.append(startPath + "_");

                Page pageOfFragment = PageManager.getInstance().getPageByClassName(starterFragment.getClass().getName());

                if (pageOfFragment != null)
                    pageStep.append(pageOfFragment.getPageId() + "_");

            }

        }

        // 最后把目标界面的PageId拼到路径后面
        pageStep.append(JumpExtras.getString("pageId", intent));

        // 将最终的寻址路径传递到下一个Activity中
        intent.putExtra("page_link_path", pageStep.toString());

        MageLog.infoWithTag("JumpManager", "build link path: " + pageStep.toString());

        return intent;
    }

    /**
     * buildActivityLinkPath
     * <p>
     * 这个方法用于创建Activity到Activity的跳转路径
     */
    private Intent buildActivityLinkPath(Activity starterActivity, Intent intent) {

        // 从链接路径中获取调用者Activity的中间路径
        Intent startIntent = starterActivity.getIntent();

        // 用于拼接跳转路径
        StringBuilder pageStep = new StringBuilder();

        if (startIntent != null) {

            String startPath = JumpExtras.getString("page_link_path", startIntent);

            if (!PathUtils.isEmpty(startPath)) {

                // For example, caller path "1_3" and target pageId "7" give "1_3_7". With no
                // caller path, the result is just "7".
                pageStep.append(startPath);

                pageStep.append("_");

            }

        }

        // 最后把目标界面的PageId拼到路径后面
        pageStep.append(JumpExtras.getString("pageId", intent));

        // 将最终的寻址路径传递到下一个Activity中
        intent.putExtra("page_link_path", pageStep.toString());

        MageLog.infoWithTag("JumpManager", "build link path: " + pageStep.toString());

        return intent;
    }


    /**
     * 创建Intent
     */
    private Intent createIntent(Context context, BaseJump jumpBuilder) {

        try {

            Intent intent = jumpBuilder.buildIntent();

            intent.setClass(context, jumpBuilder.getTargetClass());

            return intent;


        } catch (MageCommonException ex) {
            // Returning null makes each jump overload that uses this method return without
            // starting anything.
            ex.printStackTrace();
        }

        return null;

    }

    /**
     * 启动界面，并等待返回参数
     */
    public void jump(@NonNull Activity starterActivity, BaseJump jumpBuilder, int requestCode) {

        // Unlike the other overloads, no link path is rebuilt here, so page_link_path keeps the
        // builder's value.
        try {

            Intent intent = jumpBuilder.buildIntent();

            intent.setClass(starterActivity, jumpBuilder.getTargetClass());

            starterActivity.startActivityForResult(intent, requestCode);

        } catch (MageCommonException ex) {
            ex.printStackTrace();
        }

    }


}
