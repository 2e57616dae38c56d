/*
 * Builds a picker dialog from one layout holding a title, two WheelViews and a confirm button,
 * shown through DialogHelper. A constructor inflates the layout and sets the title, and then one
 * show method fills the wheels with string arrays and picks default positions with indexOf. Change
 * listeners store the current picks in fields, and in two-wheel modes a change on the first wheel
 * rebuilds the second wheel's options. The confirm button passes the stored values to the listener
 * given at construction and closes the dialog.
 */
package com.cyvaza.framework.view.dialog;

import android.app.FragmentManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import syvelio.mage.utils.PathUtils;
import syvelio.mage.utils.ScreenUtils;

import com.cyvaza.framework.R;
import com.cyvaza.framework.util.UserInfoParser;
import com.cyvaza.framework.view.wheel.AbstractWheelTextAdapter;
import com.cyvaza.framework.view.wheel.OnWheelChangedListener;
import com.cyvaza.framework.view.wheel.WheelView;
import com.cyvaza.plist.manager.PlistManager;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮弹窗
 */
public class WheelPickerDialog {

    /**
     * Used to inflate the layout, build each WheelAdapter and read string resources.
     */
    private Context context;
    /**
     * Created in initView, then shared by the show calls and the confirm button's dismiss.
     */
    private DialogHelper dialog;
    /**
     * Which listener is set depends on the constructor. showSingleWheel calls valueListener, while
     * every other wheel calls twoValueListener, so the constructor must match the show method
     * used.
     */
    private OnValueSelectedListener valueListener;
    private OnTwoValueSelectedListener twoValueListener;

    /**
     * Inflated once per instance. Each show method looks up the same wheels here, so every call
     * adds another change listener to them.
     */
    private View contentView;

    /**
     * Leaves context, dialog and contentView null. The show methods, except showDatePicker, read
     * contentView, so they need one of the other constructors.
     */
    public WheelPickerDialog() {
    }

    public WheelPickerDialog(Context context, int titleId, OnValueSelectedListener listener) {
        this.context = context;
        this.valueListener = listener;
        initView(titleId);
    }

    public WheelPickerDialog(Context context, int titleId, OnTwoValueSelectedListener listener) {
        this.context = context;
        this.twoValueListener = listener;
        initView(titleId);
    }

    @SuppressWarnings({"SuspiciousNameCombination", "deprecation"})
    private void initView(int titleId) {
        dialog = new DialogHelper();

        contentView = View.inflate(context, R.layout.jy_dialog_wheel_layout, null);

        View layout = contentView.findViewById(R.id.l_layout_1);

        // The height is the screen height divided by 2.3 and truncated, e.g. 1920 gives
        // 834.
        layout.getLayoutParams().height = (int) (ScreenUtils.getScreenHeight(context) / 2.3f);

        // titleId is a string resource id, passed to setText(int).
        TextView title = contentView.findViewById(R.id.txt_1);
        title.setText(titleId);
    }

    /**
     * 只显示一个滚轮
     */
    public void showSingleWheel(final String[] items, String defaultItem) {
        // items must not be empty, because the listener takes newValue modulo items.length and a
        // length of zero throws ArithmeticException.
        final WheelView wheelView = contentView.findViewById(R.id.wheel_view_1);
        wheelView.setViewAdapter(new WheelAdapter(context, items));

        // A defaultItem that is not in items gives index 0. A null defaultItem throws inside
        // indexOf.
        int defaultIndex = indexOf(items, defaultItem);

        wheelView.setCurrentItem(defaultIndex);
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The modulo wraps the reported index into the array. With 12 items, a newValue of
                // 13 selects index 1.
                selectedItem = items[newValue % items.length];
            }
        });

        // 隐藏第二个滚轮
        contentView.findViewById(R.id.wheel_view_2).setVisibility(View.GONE);

        contentView.findViewById(R.id.btn_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the value the change listener last stored in selectedItem.
                valueListener.onValueSelected(selectedItem);
                dialog.dismiss();
            }
        });

        wheelView.setCurrentItem(defaultIndex);
        this.dialog.show(context, contentView);
    }

    /**
     * Written only by the single wheel's listener and read by the confirm button.
     */
    private String selectedItem;

    /**
     * 显示城市滚轮
     */
    public void showCityWheel(String defaultCityCode, String defaultSubCityCode) {
        // If either code is missing or "0", both are replaced together with the fixed pair, so the
        // second code always comes with its first.
        if (PathUtils.isEmpty(defaultCityCode) || "0".equals(defaultCityCode)
                || PathUtils.isEmpty(defaultSubCityCode) || "0".equals(defaultSubCityCode)) {
            defaultCityCode = "11";
            defaultSubCityCode = "1101";
        }

        // 初始化所有的城市信息
        cityOptions = PlistManager.getInstance().getNames(100);
        subCityOptions = PlistManager.getInstance().getChildNames(101, defaultCityCode);

        // 查看默认值下标
        selectedCity = PlistManager.getInstance().getNameByCode(100, defaultCityCode);
        selectedSubCity = PlistManager.getInstance().getNameByCode(101, defaultSubCityCode);

        int defaultCityIndex = indexOf(cityOptions, selectedCity);
        int defaultSubCityIndex = indexOf(subCityOptions, selectedSubCity);

        final WheelView wheelView = contentView.findViewById(R.id.wheel_view_1);
        wheelView.setViewAdapter(new WheelAdapter(context, cityOptions));
        wheelView.setCurrentItem(defaultCityIndex);

        final WheelView subWheelView = contentView.findViewById(R.id.wheel_view_2);
        subWheelView.setVisibility(View.VISIBLE);
        subWheelView.setViewAdapter(new WheelAdapter(context, subCityOptions));
        subWheelView.setCurrentItem(defaultSubCityIndex);

        // Turns the picked name back into a code, reloads the second list and gives the second
        // wheel a new adapter. The earlier second name is kept if it is in the new list; otherwise
        // indexOf falls back to index 0.
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selectedCity = cityOptions[newValue % cityOptions.length];
                String selectedCityCode = PlistManager.getInstance().getCodeByName(100, selectedCity);
                subCityOptions = PlistManager.getInstance().getChildNames(101, selectedCityCode);
                subWheelView.setViewAdapter(new WheelAdapter(context, subCityOptions));
                int defaultSubCityIndex = indexOf(subCityOptions, selectedSubCity);
                subWheelView.setCurrentItem(defaultSubCityIndex);
            }
        });

        subWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selectedSubCity = subCityOptions[newValue % subCityOptions.length];
            }
        });

        contentView.findViewById(R.id.btn_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes names, not codes.
                twoValueListener.onPairSelected(selectedCity, selectedSubCity);
                dialog.dismiss();
            }
        });

        dialog.show(context, contentView);
    }

    /**
     * Shared by showCityWheel and showOptionalCityWheel.
     */
    private String[] cityOptions;
    private String[] subCityOptions;
    private String selectedCity;
    private String selectedSubCity;

    /**
     * Shared by showHeightWheel and showAgeWheel.
     */
    private String[] firstOptions;
    private String[] secondOptions;
    private String selectedFirst;
    private String selectedSecond;

    /**
     * 显示身高滚轮
     */
    public void showHeightWheel(String defaultHeight, String defaultSubHeight) {
        // 生成范围130到220
        int minHeightValue = 130;
        int maxHeightValue = 220;

        // buildRange(130, 220) gives 91 strings, "130" to "220", before the no-limit option is
        // added. A default of "0" is not in the list, so its index is 0.
        firstOptions = buildRange(minHeightValue, maxHeightValue);
        firstOptions = UserInfoParser.withNoLimitOption(firstOptions);
        int defaultFirstIndex = indexOf(firstOptions, defaultHeight);

        selectedSecond = defaultSubHeight;
        // defaultHeight must be "0" or a number, because anything else makes parseInt throw. "0"
        // starts the second range at 130, and "170" gives "170" to "220", which is 51 values
        // before the no-limit option.
        int defaultFirstHeightValue = !("0".equals(defaultHeight)) ? Integer.parseInt(defaultHeight) : minHeightValue;
        secondOptions = buildRange(defaultFirstHeightValue, maxHeightValue);
        secondOptions = UserInfoParser.withNoLimitOption(secondOptions);

        final WheelView wheelView = contentView.findViewById(R.id.wheel_view_1);
        final WheelView subWheelView = contentView.findViewById(R.id.wheel_view_2);
        subWheelView.setVisibility(View.VISIBLE);
        wheelView.setViewAdapter(new WheelAdapter(context, firstOptions));
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selectedFirst = firstOptions[newValue % firstOptions.length];

                // Choosing "不限" on the first wheel rebuilds the second list as if 130 were chosen.
                int selectedHeightFirstValue = Integer.parseInt("不限".equals(selectedFirst) ? String.valueOf(130) : selectedFirst);
                String[] defaultSecondOptions = UserInfoParser.getHeightOptionsFrom(selectedHeightFirstValue);
                int defaultSecondIndex = 0;

                // The earlier second value is kept only if it is a number no lower than the first
                // new option; otherwise the wheel starts at index 0. Both branches build
                // secondOptions the same way, and only the start index differs. selectedSecond
                // must be "不限" or a number here.
                if (!"不限".equals(selectedSecond) && Integer.parseInt(selectedSecond) >= Integer.parseInt(defaultSecondOptions[0])) {
                    secondOptions = UserInfoParser.withNoLimitOption(defaultSecondOptions);
                    defaultSecondIndex = indexOf(secondOptions, selectedSecond);
                } else {
                    secondOptions = UserInfoParser.withNoLimitOption(defaultSecondOptions);
                }

                subWheelView.setViewAdapter(new WheelAdapter(context, secondOptions));
                subWheelView.setCurrentItem(defaultSecondIndex);
            }
        });

        // This runs after the listener is registered, so a change of index here rebuilds
        // secondOptions. The adapter set next reads whichever array the field holds at that
        // moment.
        wheelView.setCurrentItem(defaultFirstIndex);

        subWheelView.setViewAdapter(new WheelAdapter(context, secondOptions));
        subWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selectedSecond = secondOptions[newValue % secondOptions.length];
            }
        });

        // Moves the second wheel back to the default upper value, or to index 0 if that value is
        // not in the current list.
        subWheelView.setCurrentItem(indexOf(secondOptions, selectedSecond));

        contentView.findViewById(R.id.btn_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedFirst is set only by the first wheel's listener.
                twoValueListener.onPairSelected(selectedFirst, selectedSecond);
                dialog.dismiss();
            }
        });

        dialog.show(context, contentView);
    }

    /**
     * 显示年龄滚轮
     */
    public void showAgeWheel(String defaultHeight, String defaultSubHeight) {
        // 生成范围18到99
        int minAgeValue = 18;
        int maxAgeValue = 99;

        // buildRange(18, 99) gives 82 strings before the no-limit option. Here defaultHeight and
        // defaultSubHeight carry the first and second wheel defaults in that range.
        firstOptions = buildRange(minAgeValue, maxAgeValue);
        firstOptions = UserInfoParser.withNoLimitOption(firstOptions);
        int defaultFirstIndex = indexOf(firstOptions, defaultHeight);

        selectedSecond = defaultSubHeight;
        // A first default of "0" starts the second range at 18. Any other value must parse as a
        // number; "30" gives "30" to "99".
        int defaultFirstHeightValue = !("0".equals(defaultHeight)) ? Integer.parseInt(defaultHeight) : minAgeValue;
        secondOptions = buildRange(defaultFirstHeightValue, maxAgeValue);
        secondOptions = UserInfoParser.withNoLimitOption(secondOptions);

        final WheelView wheelView = contentView.findViewById(R.id.wheel_view_1);
        final WheelView subWheelView = contentView.findViewById(R.id.wheel_view_2);
        subWheelView.setVisibility(View.VISIBLE);
        wheelView.setViewAdapter(new WheelAdapter(context, firstOptions));
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selectedFirst = firstOptions[newValue % firstOptions.length];

                // Choosing "不限" rebuilds the second list as if 18 were chosen, through
                // getAgeOptions.
                int selectedHeightFirstValue = Integer.parseInt("不限".equals(selectedFirst) ? String.valueOf(18) : selectedFirst);
                String[] defaultSecondOptions = UserInfoParser.getAgeOptions(selectedHeightFirstValue);
                int defaultSecondIndex = 0;

                // Same rule as for height: the earlier second value is kept only when it is
                // numeric and no lower than the new first option.
                if (!"不限".equals(selectedSecond) && Integer.parseInt(selectedSecond) >= Integer.parseInt(defaultSecondOptions[0])) {
                    secondOptions = UserInfoParser.withNoLimitOption(defaultSecondOptions);
                    defaultSecondIndex = indexOf(secondOptions, selectedSecond);
                } else {
                    secondOptions = UserInfoParser.withNoLimitOption(defaultSecondOptions);
                }

                subWheelView.setViewAdapter(new WheelAdapter(context, secondOptions));
                subWheelView.setCurrentItem(defaultSecondIndex);
            }
        });

        // Registered before this call, so a change of index here replaces secondOptions before the
        // next line reads it.
        wheelView.setCurrentItem(defaultFirstIndex);

        subWheelView.setViewAdapter(new WheelAdapter(context, secondOptions));
        subWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selectedSecond = secondOptions[newValue % secondOptions.length];
            }
        });

        subWheelView.setCurrentItem(indexOf(secondOptions, selectedSecond));

        contentView.findViewById(R.id.btn_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                twoValueListener.onPairSelected(selectedFirst, selectedSecond);
                dialog.dismiss();
            }
        });

        dialog.show(context, contentView);
    }

    /**
     * 显示可选的城市滚轮
     */
    public void showOptionalCityWheel(String defaultCityCode, String defaultSubCityCode) {
        // 初始化所有的城市信息
        cityOptions = PlistManager.getInstance().getNames(100);
        // Unlike showCityWheel, there is no fallback for an empty or "0" code. Both lists get the
        // no-limit option added.
        cityOptions = UserInfoParser.withNoLimitOption(cityOptions);

        subCityOptions = PlistManager.getInstance().getChildNames(101, defaultCityCode);
        subCityOptions = UserInfoParser.withNoLimitOption(subCityOptions);

        // 查看默认值下标
        selectedCity = PlistManager.getInstance().getNameByCode(100, defaultCityCode);
        selectedSubCity = PlistManager.getInstance().getNameByCode(101, defaultSubCityCode);

        // Only the first wheel gets an explicit default. The second wheel's position is set only
        // inside the first wheel's listener, which runs when the setCurrentItem call below changes
        // the index.
        int defaultCityIndex = indexOf(cityOptions, selectedCity);
        // 初始化城市
        final WheelView wheelView = contentView.findViewById(R.id.wheel_view_1);
        // 初始化子城市
        final WheelView subWheelView = contentView.findViewById(R.id.wheel_view_2);
        subWheelView.setVisibility(View.VISIBLE);
        // 添加数据
        wheelView.setViewAdapter(new WheelAdapter(context, cityOptions));
        subWheelView.setViewAdapter(new WheelAdapter(context, subCityOptions));
        // 添加监听
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selectedCity = cityOptions[newValue % cityOptions.length];
                String selectedCityCode = PlistManager.getInstance().getCodeByName(100, selectedCity);
                subCityOptions = PlistManager.getInstance().getChildNames(101, selectedCityCode);
                subCityOptions = UserInfoParser.withNoLimitOption(subCityOptions);
                subWheelView.setViewAdapter(new WheelAdapter(context, subCityOptions));
                int defaultSubCityIndex = indexOf(subCityOptions, selectedSubCity);
                subWheelView.setCurrentItem(defaultSubCityIndex);
            }
        });

        wheelView.setCurrentItem(defaultCityIndex);

        subWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selectedSubCity = subCityOptions[newValue % subCityOptions.length];
            }
        });

        contentView.findViewById(R.id.btn_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A sub-city that equals the no-limit string, or is empty according to
                // PathUtils.isEmpty, is sent as the no-limit string resource.
                if (context.getString(R.string.jy_no_limited).equals(selectedSubCity) || PathUtils.isEmpty(selectedSubCity)) {
                    selectedSubCity = context.getString(R.string.jy_no_limited);
                }
                twoValueListener.onPairSelected(selectedCity, selectedSubCity);
                dialog.dismiss();
            }
        });

        dialog.show(context, contentView);
    }

    /**
     * 显示日历选择控件
     */
    public void showDatePicker(DatePickerDialog.OnDateSetListener dateSetListener, FragmentManager fragmentManager, int year, int monthOfYear, int dayOfMonth) {
        // Separate from the wheel dialog: it uses the material date picker library, shown through
        // the FragmentManager under the tag "Datepickerdialog".
        DatePickerDialog datePicker = DatePickerDialog.newInstance(dateSetListener, year, monthOfYear, dayOfMonth);
        datePicker.setVersion(DatePickerDialog.Version.VERSION_1);
        datePicker.show(fragmentManager, "Datepickerdialog");
    }

    /**
     * Both ends are included, so (130, 220) gives 91 entries. If min is greater than max, the
     * result is an empty array.
     */
    private static String[] buildRange(int min, int max) {
        List<String> heights = new ArrayList<>();
        while (min <= max) {
            heights.add(String.valueOf(min));
            min++;
        }

        String[] array = new String[heights.size()];
        heights.toArray(array);

        return array;
    }

    /**
     * 获取默认值下标，没有则返回0
     */
    public static int indexOf(String[] items, String value) {
        for (int i = 0; i < items.length; i++) {
            if (value.equals(items[i])) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Wheel Adapter
     */
    private static class WheelAdapter extends AbstractWheelTextAdapter {
        String[] items;

        protected WheelAdapter(Context context, String[] items) {
            // Each row inflates the item layout, and its text goes into the view with id
            // text_view.
            super(context, R.layout.jy_dialog_wheel_item_layout, 0);
            setItemTextResource(R.id.text_view);
            this.items = items;
        }

        @Override
        public int getItemsCount() {
            return items.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return items[index];
        }
    }

    /**
     * 单选滚轮回调
     */
    public interface OnValueSelectedListener {
        /**
         * Receives the single wheel's value when confirm is pressed.
         */
        void onValueSelected(String newValue);
    }

    /**
     * 双选滚轮回调
     */
    public interface OnTwoValueSelectedListener {
        /**
         * Receives the first and second wheel values, as names for the city wheels and numbers or
         * "不限" for height and age.
         */
        void onPairSelected(String firstValue, String secondValue);
    }
}
