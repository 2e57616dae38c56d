package com.syvelio.ui.viewholders.template011;

import java.util.List;

/**
 * 附件栏（多图）的配置
 */
public class AttachmentConfig
{
    // 模板011的附件（图片地址）
    public List<String> items;

    // 模板011附件之间的间距(px)
    public int margin;

    // 模板018的附件（图片地址）
    public List<String> attachments;

    // 模板018附件之间的间距(px)
    public int spacing;
}
