/*
 * Hosts the media element list: after XML inflation this FrameLayout inflates the elements layout,
 * keeps its header, footer and RecyclerView, and adds it as a child. Preview listeners go to the
 * ElementProvider instance, and getActivity finds the hosting AppCompatActivity.
 */
package syvelio.framework.view.media;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import syvelio.framework.view.media.listeners.ElementListener;
import syvelio.mage.R;
import syvelio.mage.media.providers.ElementProvider;

public class MediaElementView extends FrameLayout
{

    // 内部组件
    private FrameLayout headerLayout,footerLayout;
    /**
     * Null until onFinishInflate, which runs only when this view comes from XML.
     */
    private RecyclerView elementList;

    // 布局ID
    private int layoutId = R.layout.mage_media_elements;

    public MediaElementView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MediaElementView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        // attachToRoot is false, so the returned root is the inflated LinearLayout; addView then
        // attaches it, and the casts require those exact view types.
        LinearLayout widgetView = (LinearLayout) LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        headerLayout = (FrameLayout) widgetView.findViewById(R.id.mage_element_list_header);
        footerLayout = (FrameLayout) widgetView.findViewById(R.id.mage_element_list_footer);
        elementList = (RecyclerView) widgetView.findViewById(R.id.mage_element_list);
        addView(widgetView);
    }

    /**
     * Follows getBaseContext through wrapper contexts to the first AppCompatActivity, or returns
     * null if none is found.
     */
    public AppCompatActivity getActivity()
    {
        Context context = getContext();
        while (context instanceof ContextWrapper)
        {
            if (context instanceof AppCompatActivity)
            {
                return (AppCompatActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * The listener is stored on ElementProvider.getInstance(), not on this view.
     */
    public void setPreviewListener(ElementListener previewListener)
    {
        ElementProvider.getInstance()
                .setPreviewListener(previewListener);
    }

}
