/*
 * Configures the message list: its background colour, a HeaderFooterProvider that tells message
 * types apart, and a list of (view type, ViewHolder class) pairs. end() checks these before
 * returning the owning setting and throws MageRuntimeException when the provider is missing or no
 * holder mapping was added. Both must therefore be set before end() is called.
 */
package syvelio.im.chatkit.settings;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.util.Pair;

import syvelio.framework.adapter.headerfooter.HeaderFooterProvider;
import syvelio.mage.exceptions.MageRuntimeException;

import java.util.ArrayList;

/**
 * 消息列表配置基类
 */

public class CIM_MessageListSettingBase<T1 extends CIM_MessageListSettingBase, T2> extends CIM_SettingBase<T2> {

    // 消息列表背景色
    private int backgroundColor = Color.WHITE;
    // 当前消息容器的类型分辨器
    private HeaderFooterProvider viewTypeHolder;
    // 消息的holder列表
    private ArrayList<Pair<Integer, Class>> holders;


    public CIM_MessageListSettingBase(T2 setting) {
        super(setting);
    }

    public T1 setBackgroundColor(@ColorInt int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return (T1) this;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public HeaderFooterProvider getViewTypeHolder() {
        return viewTypeHolder;
    }

    public T1 setViewTypeHolder(HeaderFooterProvider viewTypeHolder) {
        this.viewTypeHolder = viewTypeHolder;
        return (T1) this;
    }

    /**
     * Creates the list on first use; pairs are appended in call order and a type added twice
     * yields two pairs.
     */
    public T1 addHolderMapping(int type, Class viewHolderClass) {
        if (holders == null) {
            holders = new ArrayList<>();
        }
        holders.add(new Pair<>(type, viewHolderClass));
        return (T1) this;
    }

    @Override
    public T2 end() {
        if (viewTypeHolder == null) {
            throw new MageRuntimeException("您没有设置viewTypeHolder，适配器无法分辨消息类型!");
        }

        // holders stays null until addHolderMapping runs at least once.
        if (holders == null || holders.size() == 0) {
            throw new MageRuntimeException("您没有为消息列表设置任何ViewHolder!");
        }

        return super.end();
    }

    /**
     * Null when no mapping has been added.
     */
    public ArrayList<Pair<Integer, Class>> getHolders() {
        return holders;
    }
}
