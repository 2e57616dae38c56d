/*
 * Turns expression keys inside a string into inline images. The pattern finds candidate keys, and
 * each match is compared with the mapping of every item in the cache's current group. The first
 * equal mapping supplies an asset file that is decoded, scaled to a square of the text size and
 * set as an ImageSpan over the key. After one span is set, the search restarts from the span's end
 * by recursion, giving one call per replaced key.
 */
package com.syvelio.ui.chat.expression;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;

import syvelio.mage.utils.DisplayUtils;
import com.syvelio.ui.chat.expression.classify.input.InputExpressionItem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionHelper
{
    /**
     * 替换字符串中的表情
     */
    public static SpannableString replaceExpressions(Context host, String target, String pattern)
    {
        // Uses 28 as the size, which replaceRecursively converts from dp to pixels.
        return replaceExpressions(host, target, pattern, 28);
    }

    public static SpannableString replaceExpressions(Context host, String target, String pattern, int textSize)
    {
        SpannableString result = new SpannableString(target);
        Pattern patternRegex = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        try
        {
            replaceRecursively(host, result, patternRegex, 0, textSize);
        } catch (Exception e)
        {
            // Any failure, such as a missing asset, is logged, and the string is returned with the
            // spans set before the failure.
            Log.e("dealExpression", e.getMessage());
        }
        return result;
    }

    /**
     * 递归替换表情字符串
     */
    private static void replaceRecursively(Context host, SpannableString target, Pattern pattern, int startPosition, int textSize) throws Exception
    {
        // A new matcher scans from the start of the string, so matches before startPosition are
        // found again and skipped below.
        Matcher matcher = pattern.matcher(target);
        ArrayList<InputExpressionItem> expressions = ExpressionCache.getInstance().getItems();
        int targetSize = DisplayUtils.dpToPx(host, textSize);
        while (matcher.find())
        {
            // 判断当前start位置，如果已经小于插入的位置，继续遍历
            String key = matcher.group();
            // Skips keys already passed by an earlier span.
            if (matcher.start() < startPosition) continue;

            // 找到对应表情
            InputExpressionItem mappingExp = null;
            for (int i = 0; i < expressions.size(); i++)
            {
                // This comparison is exact and case-sensitive, even though the pattern was
                // compiled case-insensitive.
                if (expressions.get(i).getMapping().equals(key))
                {
                    mappingExp = expressions.get(i);
                    break;
                }
            }

            // A key with no matching item is left as text, and the search moves on to the next
            // match.
            if (mappingExp != null)
            {
                // 读取图片文件路径
                String filePath = mappingExp.getFile();

                // AssetManager.open takes a path relative to the assets folder, so the URI prefix
                // is removed.
                if (filePath.startsWith("file:///android_asset/"))
                    filePath = filePath.replace("file:///android_asset/", "");

                // 读取文件转为图片对象
                AssetManager am = host.getAssets();
                InputStream is = am.open(filePath);
                Bitmap reseizeMap;
                try
                {
                    reseizeMap = BitmapFactory.decodeStream(is);
                } finally
                {
                    is.close();
                }

                // 压缩图片
                reseizeMap = Bitmap.createScaledBitmap(reseizeMap, targetSize, targetSize, true);
                // The bitmap was scaled to targetSize on both sides, so a non-square image is
                // stretched to a square.
                ImageSpan expressionSpan = new ImageSpan(host, reseizeMap);

                // 写入SpannString
                int spanStart = matcher.start();
                // A 3-character key starting at 4 gives a span from 4 to 7, and the next pass
                // starts at 7.
                int spanEnd = spanStart + key.length();
                // EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at either
                // edge. The recursion that follows is skipped when the span reaches the end of the
                // string.
                target.setSpan(expressionSpan, spanStart, spanEnd, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

                // 开始递归
                if (spanEnd < target.length())
                    replaceRecursively(host, target, pattern, spanEnd, textSize);

                // 返回
                return;
            }
        }
    }

}
