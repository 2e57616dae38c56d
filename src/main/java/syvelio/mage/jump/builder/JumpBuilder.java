/*
 * Collects typed extras in one lazily created map per type, checks them against the page's
 * requiredParams, and writes them into the Intent produced by createPageIntent. The put methods
 * reject the reserved keys, and a later value replaces an earlier one under the same key in the
 * same map. DataFactory callbacks and the alias methods all route into them. During the build,
 * validatePage first runs the added MappingSource processors, so the values they map count toward
 * the requirements; buildIntent then copies every map into the Intent.
 */
package syvelio.mage.jump.builder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import syvelio.mage.exceptions.MageCommonException;
import syvelio.mage.exceptions.MageRuntimeException;
import syvelio.mage.utils.PathUtils;
import syvelio.mage.jump.target.DataFactory;
import syvelio.mage.jump.target.MappingSource;
import syvelio.mage.log.MageLog;
import syvelio.mage.pages.beans.Page;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 该类是用来配置跳转中用到的一些参数的配置器
 * <p>
 * 他主要负责在from界面跳转去to界面时携带配置好的参数
 */

public class JumpBuilder extends BaseJump<JumpBuilder>
        implements DataFactory {

    // 存放扩展字段的对象
    private HashMap<String, String> stringExtras;

    /**
     * Each map stays null until its first put, and every reader checks for null. A key may exist
     * in several maps at once, for example after putString2("a", ...) and putInt("a", ...).
     */
    private HashMap<String, Integer> intExtras;

    private HashMap<String, Long> longExtras;

    private HashMap<String, Double> doubleExtras;

    private HashMap<String, Serializable> serializableExtras;

    private HashMap<String, Parcelable> parcelableExtras;

    private HashMap<String, Boolean> booleanExtras;


    // 添加了批量处理器
    private ArrayList<MappingSource> batchProcessors;


    /**
     * This leaves pageId and targetClass unset. Neither BaseJump nor this class has a setter for
     * them, so prepareFor returns false and start does nothing.
     */
    public JumpBuilder() {

        Intent intent = new Intent();
    }

    public JumpBuilder(Class targetClass) {
        super(targetClass);
    }

    public JumpBuilder(String pageId) {
        super(pageId);
    }


    /**
     * addBatchProcessor
     * <p>
     * 添加批量处理器，在校验界面参数之前会先执行这些处理器
     */
    public JumpBuilder addBatchProcessor(@NonNull MappingSource batchProcessor) {

        if (batchProcessors == null)
            batchProcessors = new ArrayList<>();

        // Processors run in the order they were added, each time validatePage runs.
        batchProcessors.add(batchProcessor);

        return this;
    }


    /**
     * checkReservedKey
     * <p>
     * 这是一个检查Key合法性的方法，如果如果发现Key传入的keyWord在保留关键字列表中，则抛出异常，要求用户更换Key的名称
     */
    private void checkReservedKey(String keyWord) {

        // 检查是否有重名Key出现在列表中
        if (keyWord.equals("pageId") ||
                keyWord.equals("subPage") ||
                keyWord.equals("fromPageId") ||
                keyWord.equals("page_link_path"))
            throw new MageRuntimeException("key = " + keyWord + " , 该Key已被跳转系统占用，请使用其他Key值!");

    }

    /**
     * putString2
     * <p>
     * 把String参数放进Intent中
     */
    public JumpBuilder putString2(@NonNull String key, @NonNull String value) {

        // The check is case-sensitive, against the four names that createPageIntent writes before
        // user extras, so "PageId" would pass. A match throws MageRuntimeException.
        checkReservedKey(key);

        if (stringExtras == null)
            stringExtras = new HashMap<>();

        // A repeated key replaces the earlier value, so the last put wins; the other put methods
        // behave the same way.
        if (stringExtras.containsKey(key))
            stringExtras.remove(key);

        stringExtras.put(key, value);

        return this;
    }

    /**
     * putInt
     * <p>
     * 把Integer参数放进Intent中
     */
    public JumpBuilder putInt(@NonNull String key, @NonNull Integer value) {

        checkReservedKey(key);

        if (intExtras == null)
            intExtras = new HashMap<>();

        if (intExtras.containsKey(key))
            intExtras.remove(key);

        // Values in this map satisfy requirements typed "I"; those in the Serializable and
        // Parcelable maps answer to "O" and "P".
        intExtras.put(key, value);

        return this;
    }

    /**
     * putSerializable
     * <p>
     * 把Serializable参数放进Intent中
     */
    public JumpBuilder putSerializable(@NonNull String key, @NonNull Serializable value) {

        checkReservedKey(key);

        if (serializableExtras == null)
            serializableExtras = new HashMap<>();

        if (serializableExtras.containsKey(key))
            serializableExtras.remove(key);

        serializableExtras.put(key, value);

        return this;

    }

    /**
     * putParcelable
     * <p>
     * 把Parcelable参数放进Intent中
     */
    public JumpBuilder putParcelable(@NonNull String key, @NonNull Parcelable value) {

        checkReservedKey(key);

        if (parcelableExtras == null)
            parcelableExtras = new HashMap<>();

        if (parcelableExtras.containsKey(key))
            parcelableExtras.remove(key);

        parcelableExtras.put(key, value);

        return this;
    }

    /**
     * putLong2
     * <p>
     * long型的put方法
     */
    public JumpBuilder putLong2(@NonNull String key, @NonNull Long value) {

        checkReservedKey(key);

        if (longExtras == null)
            longExtras = new HashMap<>();

        if (longExtras.containsKey(key))
            longExtras.remove(key);

        longExtras.put(key, value);

        return this;
    }

    /**
     * putDouble2
     * <p>
     * double型的put方法
     */
    public JumpBuilder putDouble2(@NonNull String key, @NonNull Double value) {

        checkReservedKey(key);

        if (doubleExtras == null)
            doubleExtras = new HashMap<>();

        if (doubleExtras.containsKey(key))
            doubleExtras.remove(key);

        doubleExtras.put(key, value);

        return this;
    }

    /**
     * putBoolean2
     * <p>
     * Boolean型Put方法
     */
    public JumpBuilder putBoolean2(@NonNull String key, @NonNull Boolean value) {

        checkReservedKey(key);

        if (booleanExtras == null)
            booleanExtras = new HashMap<>();

        if (booleanExtras.containsKey(key))
            booleanExtras.remove(key);

        booleanExtras.put(key, value);

        return this;
    }


    /**
     * validatePage
     * <p>
     * 这个方法会在刚刚开始构建Intent的时候被调用，用于检查当前到达的Page需要假如哪些[参数，参数类型]
     * <p>
     * 如果遇到缺参或类型不对的情况，App会在这里抛出异常
     */
    @Override
    public void validatePage(Page page) {

        // 以当前add好的值进行一次批量处理
        runBatchProcessors();

        // 从当前的Page中取得requiredParams字段
        String requiredParams = page.getRequiredParams();

        // The format is a comma-separated list. For example, "S:title, I:count, id" requires title
        // in the String map, count in the int map, and id in any map.
        if (!PathUtils.isEmpty(requiredParams)) {

            // 从requiredParams字段中获取需要的参数列表
            String[] paramList = requiredParams.split(",");

            // 遍历参数列表，判断每个参数是否存在，以及是否与给出的类型一致
            for (String param : paramList) {

                String paramKey = null;

                String paramType = null;

                // 参数符合[参数类型:参数名]的格式则进行分割，看看是否要判断参数类型
                if (param.trim().contains(":")) {

                    // Only the first two colon parts are used, so "S:a:b" checks key "a" as a
                    // String.
                    String[] nameAndType = param.split(":");

                    paramKey = nameAndType[1].trim();

                    paramType = nameAndType[0].trim();

                }
                // 参数不符合[参数类型:参数名]的字符串形式，则整体做为参数名
                else {
                    // An entry without a colon is checked for presence only.
                    paramKey = param.trim();
                }

                // 先判断是否存在当前需要的参数，如果没有就抛出异常
                if (!hasParam(paramKey))
                    throw new MageRuntimeException("参数" + paramKey + "未找到! PageId = "
                            + page.getPageId()
                            + " 的界面要求必备参数:"
                            + page.getRequiredParams());

                // 必要参数存在后，继续判断参数类型是否吻合，不吻合则抛出异常
                if (!PathUtils.isEmpty(paramType)) {

                    // An unknown type letter such as "X" fails hasTypedParam, but it matches none
                    // of the branches below, so that parameter passes on presence alone.
                    if (hasTypedParam(paramKey, paramType))
                        continue;

                    if (paramType.equals("I"))
                        throw new MageRuntimeException("PageId = " + page.getPageId() + " 的界面要求int型参数:" + paramKey);
                    else if (paramType.equals("S"))
                        throw new MageRuntimeException("PageId = " + page.getPageId() + " 的界面要求String型参数:" + paramKey);
                    else if (paramType.equals("L"))
                        throw new MageRuntimeException("PageId = " + page.getPageId() + " 的界面要求long型参数:" + paramKey);
                    else if (paramType.equals("O"))
                        throw new MageRuntimeException("PageId = " + page.getPageId() + " 的界面要求Serializable Object型参数:" + paramKey);
                    else if (paramType.equals("P"))
                        throw new MageRuntimeException("PageId = " + page.getPageId() + " 的界面要求Parcelable Object型参数:" + paramKey);
                    else if (paramType.equals("B"))
                        throw new MageRuntimeException("PageId = " + page.getPageId() + " 的界面要求boolean型参数:" + paramKey);
                    else if (paramType.equals("D"))
                        throw new MageRuntimeException("PageId = " + page.getPageId() + " 的界面要求double型参数:" + paramKey);

                }

            }

        }
    }


    /**
     * runBatchProcessors
     * <p>
     * 用于对JumpBuilder中添加的批量映射器进行循环批量处理
     */
    private void runBatchProcessors() {

        // This runs on every validatePage, and so on every buildIntent. mapTo receives this
        // builder as its DataFactory, so any DataFactory puts it makes land in the same maps and
        // face the same reserved-key check.
        if (batchProcessors != null && batchProcessors.size() > 0) {

            MageLog.infoWithTag("CustomAction", "find" + batchProcessors.size() + " batchProcessors!");

            for (MappingSource batchProcessor : batchProcessors) {
                batchProcessor.mapTo(this);
            }

        } else {
            MageLog.infoWithTag("CustomAction", "No batchProcessors!");
        }

    }



    /**
     * hasTypedParam
     * <p>
     * 用于判断有指定类型的参数内容，不存在返回false
     */
    public boolean hasTypedParam(String paramName, String paramType) {

        // An empty type accepts any map. A null map or an unknown letter reaches the final false.
        if (PathUtils.isEmpty(paramType))
            return hasParam(paramName);

        if (paramType.equals("I")) {

            if (intExtras != null)
                return intExtras.containsKey(paramName);

        } else if (paramType.equals("S")) {

            if (stringExtras != null)
                return stringExtras.containsKey(paramName);

        } else if (paramType.equals("L")) {

            if (longExtras != null)
                return longExtras.containsKey(paramName);

        } else if (paramType.equals("O")) {

            if (serializableExtras != null)
                return serializableExtras.containsKey(paramName);

        } else if (paramType.equals("B")) {

            if (booleanExtras != null)
                return booleanExtras.containsKey(paramName);

        } else if (paramType.equals("D")) {

            if (doubleExtras != null)
                return doubleExtras.containsKey(paramName);

        } else if (paramType.equals("P")) {

            if (parcelableExtras != null)
                return parcelableExtras.containsKey(paramName);

        }

        return false;
    }

    /**
     * 判断是否存在指定的参数命名的参数，如果存在则返回true，否则返回false
     *
     * @param param 参数名称
     */
    public boolean hasParam(String param) {

        // The maps are tried in a fixed order until the first hit; which map holds the key does
        // not matter here.
        if (stringExtras != null)
            if (stringExtras.containsKey(param))
                return true;

        if (intExtras != null)
            if (intExtras.containsKey(param))
                return true;

        if (serializableExtras != null)
            if (serializableExtras.containsKey(param))
                return true;

        if (longExtras != null)
            if (longExtras.containsKey(param))
                return true;

        if (doubleExtras != null)
            if (doubleExtras.containsKey(param))
                return true;

        if (booleanExtras != null)
            if (booleanExtras.containsKey(param))
                return true;

        if (parcelableExtras != null)
            if (parcelableExtras.containsKey(param))
                return true;

        return false;

    }


    @Override
    public boolean isEnabled() {
        // This is always true, so the isEnabled guard in start never stops this builder or
        // ModuleJump.
        return true;
    }


    /**
     * buildIntent
     * <p>
     * 用于将构建好得数据打包成合法的Intent，以供下一个界面的页面使用
     */
    @Override
    public Intent buildIntent() throws MageCommonException {

        // createPageIntent runs validatePage, and with it the batch processors, before any map is
        // read below, so mapped values are included. A MageCommonException for an unknown page
        // passes up to JumpManager.
        Intent intent = createPageIntent();

        // The maps are copied in a fixed order: String, int, Serializable, long, double, boolean,
        // Parcelable. A later putExtra with the same key replaces the earlier one, so a key put
        // both as String "5" and as int 5 reaches the target as an int. User extras also replace
        // event-value extras that share their keys.
        if (stringExtras != null && stringExtras.size() > 0) {
            for (Map.Entry<String, String> extra : stringExtras.entrySet())
                intent.putExtra(extra.getKey(), extra.getValue());
        }

        if (intExtras != null && intExtras.size() > 0) {
            // intValue unboxes so that the int overload of putExtra is chosen and getIntExtra can
            // read the value; a boxed Integer would select the Serializable overload.
            for (Map.Entry<String, Integer> extra : intExtras.entrySet())
                intent.putExtra(extra.getKey(), extra.getValue().intValue());
        }

        if (serializableExtras != null && serializableExtras.size() > 0) {
            for (Map.Entry<String, Serializable> extra : serializableExtras.entrySet())
                intent.putExtra(extra.getKey(), extra.getValue());
        }

        if (longExtras != null && longExtras.size() > 0) {
            for (Map.Entry<String, Long> extra : longExtras.entrySet())
                intent.putExtra(extra.getKey(), extra.getValue().longValue());
        }

        if (doubleExtras != null && doubleExtras.size() > 0) {
            for (Map.Entry<String, Double> extra : doubleExtras.entrySet())
                intent.putExtra(extra.getKey(), extra.getValue().doubleValue());
        }

        if (booleanExtras != null && booleanExtras.size() > 0) {
            for (Map.Entry<String, Boolean> extra : booleanExtras.entrySet())
                intent.putExtra(extra.getKey(), extra.getValue().booleanValue());
        }

        if (parcelableExtras != null && parcelableExtras.size() > 0) {
            for (Map.Entry<String, Parcelable> extra : parcelableExtras.entrySet())
                intent.putExtra(extra.getKey(), extra.getValue());
        }

        return intent;
    }


    /**
     * 描述当前界面构建器中涉及到的数据
     */
    @Override
    public String toString() {
        // Only pageId and fromPageId appear, not the extras.
        return describe().toString();
    }


    @Override
    public void putInteger(String key, Integer value) {
        // These DataFactory callbacks are used by MappingSource processors. Only putString returns
        // the builder, but all of them route through the same put methods.
        putInt(key, value);
    }

    @Override
    public JumpBuilder putString(String key, String value) {
        return putString2(key, value);
    }

    @Override
    public void putLong(String key, Long value) {
        putLong2(key, value);
    }

    @Override
    public void putDouble(String key, Double value) {
        putDouble2(key, value);
    }

    @Override
    public void putBoolean(String key, Boolean value) {
        putBoolean2(key, value);
    }

    /**
     * 下面是调用方使用的同义方法：put / param / putExtra / withString / withParam 放参数，
     * go / jump / startFromXxx 启动界面，addBatch 添加批量处理器
     */
    public JumpBuilder put(@NonNull String key, @NonNull String value) {
        return putString2(key, value);
    }

    /**
     * The int is boxed into the int map, so it satisfies "I:"; the boolean overload likewise fills
     * the map checked under "B".
     */
    public JumpBuilder put(@NonNull String key, int value) {
        return putInt(key, value);
    }

    public JumpBuilder put(@NonNull String key, boolean value) {
        return putBoolean2(key, value);
    }

    /**
     * A String argument picks put(String, String) as the most specific overload, so strings never
     * reach the Serializable map through here.
     */
    public JumpBuilder put(@NonNull String key, @NonNull Serializable value) {
        return putSerializable(key, value);
    }

    public JumpBuilder param(@NonNull String key, @NonNull String value) {
        return putString2(key, value);
    }

    public JumpBuilder withString(@NonNull String key, @NonNull String value) {
        return putString2(key, value);
    }

    public JumpBuilder withParam(@NonNull String key, @NonNull String value) {
        return putString2(key, value);
    }

    public JumpBuilder putExtra(@NonNull String key, @NonNull String value) {
        return putString2(key, value);
    }

    /**
     * Likewise, Integer and Boolean arguments pick their typed putExtra overloads over the
     * Serializable one.
     */
    public JumpBuilder putExtra(@NonNull String key, @NonNull Integer value) {
        return putInt(key, value);
    }

    public JumpBuilder putExtra(@NonNull String key, @NonNull Boolean value) {
        return putBoolean2(key, value);
    }

    public JumpBuilder putExtra(@NonNull String key, @NonNull Serializable value) {
        return putSerializable(key, value);
    }

    public JumpBuilder addBatch(@NonNull MappingSource batchProcessor) {
        return addBatchProcessor(batchProcessor);
    }

    /**
     * go, jump and startFromXxx all call start. Only startFromContext takes the Context path,
     * which sets FLAG_ACTIVITY_NEW_TASK and keeps the builder's link path.
     */
    public void go(@NonNull Activity from) {
        start(from);
    }

    public void go(@NonNull Fragment from) {
        start(from);
    }

    public void jump(@NonNull Activity from) {
        start(from);
    }

    public void jump(@NonNull Fragment from) {
        start(from);
    }

    public void startFromActivity(@NonNull Activity from) {
        start(from);
    }

    public void startFromFragment(@NonNull Fragment from) {
        start(from);
    }

    public void startFromContext(@NonNull Context from) {
        start(from);
    }
}
