/*
 * Fluent builder for the interceptor dialog, carrying title, content, image URL, button list and
 * click callback on top of BaseBuilder's options; InterceptorParser fills it and InterceptorDialog
 * reads it.
 */
package com.cyvaza.framework.interceptor.builder;

import com.cyvaza.framework.interceptor.action.ButtonClickListener;
import com.cyvaza.framework.interceptor.beans.JY_ButtonInfo;

import java.util.ArrayList;

public class InterceptorBuilder extends BaseBuilder<InterceptorBuilder> {

    /**
     * Created empty in the constructor, and getButtons hands out this same list, so callers add
     * buttons through it; the dialog renders the list only when it holds exactly one.
     */
    private ArrayList<JY_ButtonInfo> buttons;
    private String title = "";
    private String content = "";
    private String imageUrl = "";
    private ButtonClickListener callback;

    public InterceptorBuilder() {
        buttons = new ArrayList<>();
    }

    public String getTitle() {
        return title;
    }

    public InterceptorBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContent() {
        return content;
    }

    public InterceptorBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public InterceptorBuilder setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public ArrayList<JY_ButtonInfo> getButtons() {
        return buttons;
    }

    public ButtonClickListener getCallback() {
        return callback;
    }
}
