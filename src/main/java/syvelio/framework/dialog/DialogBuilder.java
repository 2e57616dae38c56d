package syvelio.framework.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import syvelio.framework.dialog.base.MageBaseDialog;
import syvelio.framework.dialog.base.OnDialogItemClickListener;

/**
 * 功能：弹窗构建器（提示框、列表框、网格框）
 */
public class DialogBuilder
{

    private Context context;

    private CharSequence title;

    private CharSequence message;

    private CharSequence positiveText;
    private DialogInterface.OnClickListener positiveListener;

    private CharSequence negativeText;
    private DialogInterface.OnClickListener negativeListener;

    // 文字列表项
    private String[] items;
    private DialogInterface.OnClickListener itemsListener;

    // 自定义列表项
    private ListAdapter adapter;
    private OnDialogItemClickListener itemClickListener;

    // 列表的列数，1为普通列表
    private int columns = 1;

    private boolean cancelable = true;

    private DialogBuilder(Context context)
    {
        this.context = context;
    }

    public static DialogBuilder with(Context context)
    {
        return new DialogBuilder(context);
    }

    /**
     * 提示框：标题、内容与按钮
     */
    public static DialogBuilder createAlertDialog(Context context)
    {
        return new DialogBuilder(context);
    }

    /**
     * 列表框：setItems 或 setAdapter 给出列表项
     */
    public static DialogBuilder createListDialog(Context context)
    {
        return new DialogBuilder(context);
    }

    /**
     * 网格框：setAdapter 给出列表项
     *
     * @param columns 列数
     */
    public static DialogBuilder createGridDialog(Context context, int columns)
    {
        DialogBuilder builder = new DialogBuilder(context);
        builder.columns = columns;
        return builder;
    }

    public DialogBuilder setTitle(@StringRes int titleRes)
    {
        return setTitle(context.getString(titleRes));
    }

    public DialogBuilder setTitle(CharSequence title)
    {
        this.title = title;
        return this;
    }

    public DialogBuilder setMessage(@StringRes int messageRes)
    {
        return setMessage(context.getString(messageRes));
    }

    public DialogBuilder setMessage(CharSequence message)
    {
        this.message = message;
        return this;
    }

    public DialogBuilder setPositiveButton(@StringRes int textRes, DialogInterface.OnClickListener listener)
    {
        return setPositiveButton(context.getString(textRes), listener);
    }

    public DialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener)
    {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public DialogBuilder setNegativeButton(@StringRes int textRes, DialogInterface.OnClickListener listener)
    {
        return setNegativeButton(context.getString(textRes), listener);
    }

    public DialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener)
    {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    /**
     * 文字列表，点击后回调listener并关闭弹窗
     */
    public DialogBuilder setItems(String[] items, DialogInterface.OnClickListener listener)
    {
        this.items = items;
        this.itemsListener = listener;
        return this;
    }

    /**
     * 自定义列表项，点击回调setOnItemClickListener给出的监听
     */
    public DialogBuilder setAdapter(ListAdapter adapter)
    {
        this.adapter = adapter;
        return this;
    }

    public DialogBuilder setOnItemClickListener(OnDialogItemClickListener listener)
    {
        this.itemClickListener = listener;
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable)
    {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * 创建弹窗，不显示
     */
    public MageBaseDialog create()
    {
        final MageBaseDialog dialog = new MageBaseDialog(context);
        if (title != null) dialog.setTitle(title);
        if (message != null) dialog.setMessage(message);
        if (positiveText != null)
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
        if (negativeText != null)
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);

        if (items != null || adapter != null)
        {
            AbsListView listView;
            if (columns > 1)
            {
                GridView gridView = new GridView(context);
                gridView.setNumColumns(columns);
                listView = gridView;
            }
            else
                listView = new ListView(context);

            final ListAdapter listAdapter = adapter != null ? adapter
                    : new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items);
            listView.setAdapter(listAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    if (adapter != null)
                    {
                        if (itemClickListener != null)
                            itemClickListener.onItemClick(dialog, listAdapter.getItem(position), view, position);
                    }
                    else
                    {
                        if (itemsListener != null) itemsListener.onClick(dialog, position);
                        dialog.dismiss();
                    }
                }
            });
            dialog.setView(listView);
        }
        return dialog;
    }

    /**
     * 创建并显示弹窗
     */
    public MageBaseDialog show()
    {
        MageBaseDialog dialog = create();
        dialog.show();
        return dialog;
    }

    /**
     * 创建并显示弹窗
     *
     * @param widthDp 弹窗宽度（dp）
     */
    public MageBaseDialog show(int widthDp)
    {
        MageBaseDialog dialog = show();
        if (dialog.getWindow() != null)
        {
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp,
                    context.getResources().getDisplayMetrics());
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }
}
