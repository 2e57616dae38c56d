package syvelio.im.chatkit.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import syvelio.im.chatkit.expression.CIM_ExpressionManager;
import syvelio.im.chatkit.expression.classify.input.CIM_InputExpression;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把文本中的表情文字（如“[微笑]”）替换成表情图片
 */
public class CIM_SpannableStringHelper {

    private static final String ASSET_PREFIX = "file:///android_asset/";

    private static final String FILE_PREFIX = "file://";

    // 已经读过的表情图片
    private static final HashMap<String, Bitmap> bitmapCache = new HashMap<>();

    /**
     * @param context  上下文
     * @param text     原文本
     * @param pattern  表情文字的正则表达式
     * @param sizeDp   表情图片的边长（dp）
     * @return 表情文字被换成图片的文本
     */
    public static SpannableString getExpressionString(Context context, String text, String pattern, int sizeDp) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(pattern))
            return spannable;

        int size = (int) (sizeDp * context.getResources().getDisplayMetrics().density);
        List<CIM_InputExpression> expressions = CIM_ExpressionManager.getInstance().getAllInputExpression();
        Matcher matcher = Pattern.compile(pattern).matcher(text);
        while (matcher.find()) {
            CIM_InputExpression expression = findExpression(expressions, matcher.group());
            if (expression == null)
                continue;

            Bitmap bitmap = loadBitmap(context, expression.getFileUri());
            if (bitmap == null)
                continue;

            Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            drawable.setBounds(0, 0, size, size);
            spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    private static CIM_InputExpression findExpression(List<CIM_InputExpression> expressions, String mappingText) {
        for (CIM_InputExpression expression : expressions) {
            if (mappingText.equals(expression.getMappingText()))
                return expression;
        }
        return null;
    }

    // 表情图片在assets（file:///android_asset/...）或文件系统中
    private static synchronized Bitmap loadBitmap(Context context, String fileUri) {
        if (TextUtils.isEmpty(fileUri))
            return null;
        if (bitmapCache.containsKey(fileUri))
            return bitmapCache.get(fileUri);

        Bitmap bitmap = null;
        if (fileUri.startsWith(ASSET_PREFIX)) {
            try {
                InputStream in = context.getAssets().open(fileUri.substring(ASSET_PREFIX.length()));
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            bitmap = BitmapFactory.decodeFile(fileUri.startsWith(FILE_PREFIX) ? fileUri.substring(FILE_PREFIX.length()) : fileUri);
        }

        if (bitmap != null)
            bitmapCache.put(fileUri, bitmap);
        return bitmap;
    }

}
