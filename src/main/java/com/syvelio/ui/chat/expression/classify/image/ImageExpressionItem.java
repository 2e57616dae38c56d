package com.syvelio.ui.chat.expression.classify.image;

/**
 * 图片表情
 */
public class ImageExpressionItem
{
    // 表情名称，显示在图片下方
    private String name;

    // 图片地址
    private String uri;

    public ImageExpressionItem(String name, String uri)
    {
        this.name = name;
        this.uri = uri;
    }

    public String getName()
    {
        return name;
    }

    public String getUri()
    {
        return uri;
    }
}
