/*
 * Hosts the album list: once XML inflation of this vertical LinearLayout finishes, it inflates the
 * album layout, keeps its header frame, footer frame and RecyclerView, and appends that layout as
 * a child. Callers fill the header and footer frames, register album selection on the
 * AlbumProvider instance, and use getActivity to reach the hosting AppCompatActivity.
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

import syvelio.framework.view.media.listeners.AlbumListener;
import syvelio.mage.R;
import syvelio.mage.media.providers.AlbumProvider;

public class MediaAlbumsView extends LinearLayout
{

    // 内部组件
    private FrameLayout headerLayout,footerLayout;
    /**
     * These three fields stay null until onFinishInflate runs, and Android calls that only for
     * views inflated from XML, so the getters return null before then.
     */
    private RecyclerView albumList;

    // 布局ID
    private int layoutId = R.layout.mage_media_albums_list;

    public MediaAlbumsView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MediaAlbumsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        // Inflated with attachToRoot false so the layout root is returned rather than this view,
        // then attached by addView; the root must be a LinearLayout and the ids must resolve to
        // FrameLayouts and a RecyclerView, or the casts throw.
        LinearLayout widgetView = (LinearLayout) LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        headerLayout = (FrameLayout) widgetView.findViewById(R.id.mage_album_list_header);
        footerLayout = (FrameLayout) widgetView.findViewById(R.id.mage_album_list_footer);
        albumList = (RecyclerView) widgetView.findViewById(R.id.mage_album_list);
        addView(widgetView);
    }

    public FrameLayout getFooterLayout()
    {
        return footerLayout;
    }

    public FrameLayout getHeaderLayout()
    {
        return headerLayout;
    }

    /**
     * The listener is set on the instance returned by AlbumProvider.getInstance(), not kept by
     * this view.
     */
    public void setMediaAlbumSelectedListener(AlbumListener albumListener)
    {
        AlbumProvider.getInstance()
                .setAlbumSelectedListener(albumListener);
    }

    /**
     * Unwraps ContextWrapper layers through getBaseContext until it meets an AppCompatActivity,
     * and returns null if the chain ends without one.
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

}
