package syvelio.framework.refresh2.api;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * 功能：没有在布局中指定刷新头时，用来创建全局默认的刷新头
 */
public interface DefaultRefreshHeaderCreator
{

    @NonNull
    RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout);
}
