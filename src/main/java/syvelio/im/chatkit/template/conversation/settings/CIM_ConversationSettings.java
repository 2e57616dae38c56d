/*
 * Fluent settings for the conversation list: a header/footer view-type provider, an ordered list
 * of layout-id to holder-class pairs, and a background color that defaults to white. checkValid
 * throws a runtime exception when the provider is missing or no mapping was added.
 */
package syvelio.im.chatkit.template.conversation.settings;

import android.graphics.Color;
import android.util.Pair;

import syvelio.framework.adapter.headerfooter.HeaderFooterProvider;
import syvelio.mage.exceptions.MageRuntimeException;

import java.util.ArrayList;

public class CIM_ConversationSettings {

    private HeaderFooterProvider viewTypeHolder;

    /**
     * The list stays null until the first addHolderMapping call, so getHolders returns null when
     * nothing was added.
     */
    private ArrayList<Pair<Integer, Class>> holders;

    private int backgroundColor = Color.WHITE;

    public HeaderFooterProvider getViewTypeHolder() {
        return viewTypeHolder;
    }

    public CIM_ConversationSettings setViewTypeHolder(HeaderFooterProvider viewTypeHolder) {
        this.viewTypeHolder = viewTypeHolder;
        return this;
    }

    public CIM_ConversationSettings addHolderMapping(int layoutId, Class holderClass) {
        if (holders == null) {
            holders = new ArrayList<>();
        }

        // Duplicates are not filtered. Adding the same layout id twice stores two pairs, and the
        // fragment passes both to the adapter in order.
        holders.add(new Pair<>(layoutId, holderClass));
        return this;
    }

    public ArrayList<Pair<Integer, Class>> getHolders() {
        return holders;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public CIM_ConversationSettings setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    /**
     * 设置检测
     */
    public void checkValid() {
        // Each check stops at the first missing piece, so a settings object missing both the
        // provider and the mappings reports only the provider.
        if (viewTypeHolder == null) {
            throw new MageRuntimeException("请设置viewTypeHolder!");
        }

        if (holders == null || holders.size() == 0) {
            throw new MageRuntimeException("请为会话列表添加ViewHolder");
        }
    }
}
