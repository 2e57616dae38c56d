/*
 * Horizontal advert carousel that loads the adverts for a bound page position and auto-scrolls
 * through them with a row of indicator dots. bind must run first: it creates the adapter and asks
 * AdvertLoader, which answers through onLoaded or onError. onLoaded feeds loadData2, which shows
 * the board, refills the adapter, rebuilds the dots and starts the timer. The timer, the touch
 * handler and scrollToPosition share currentIndex and autoScrollSubscription, so a touch stops
 * scrolling and a release snaps and restarts it. An update broadcast or refresh reloads, and
 * destroy2 unregisters everything.
 */
package com.cyvaza.framework.advert;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import syvelio.framework.adapter.BaseDataAdapter;
import syvelio.framework.lifecycle.LifecycleListener;
import syvelio.framework.fragment.MageFragment;
import syvelio.framework.layout.RatioFrameLayout;
import syvelio.framework.layout.RatioRelativeLayout;
import syvelio.framework.viewholder.MageViewHolder;
import syvelio.mage.log.MageLog;

import com.cyvaza.framework.R;
import com.cyvaza.framework.advert.adapter.BillBoardAdapter;
import com.cyvaza.framework.advert.bean.Advertisement;
import com.cyvaza.framework.advert.listener.AdvertListener;
import com.cyvaza.framework.advert.presenter.AdvertLoader;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 广告列表
 */
public class BillBoardLayout extends RatioFrameLayout implements AdvertListener {
    public static String TAG = "BillBoardLayout";

    private Context context;
    private AdvertLoader presenter;
    private MageFragment page;                  // bind给的页面和广告位, 刷新时重新加载
    /**
     * Kept from bind so refresh can repeat the same request; bidParams may be null.
     */
    private String adPosition, bidParams;
    /**
     * Created only in bind; loadData2 shows nothing while it is null.
     */
    private BaseDataAdapter adapter;

    private RecyclerView recyclerView;          // 广告列表
    private LinearLayoutManager layoutManager;

    private AdvertStatusListener statusListener;         // 广告状态回调
    /**
     * The next index the timer scrolls to; it wraps to 0 once it passes the last advert, and
     * scrollToPosition sets it after a manual swipe.
     */
    private int currentIndex;                   // 自动滚动当前位置

    private LinearLayout indicatorLayout;

    /**
     * Read each time startAutoScroll subscribes, so a new value takes effect at the next restart.
     */
    public int autoScrollInterval = 2500;       // 两次动画间隔时间
    private Subscription autoScrollSubscription;         // 自动滚动实现
    private View rootView = null;
    /**
     * Handed to BillBoardAdapter in bind; its size sets the number of dots and the wrap-around
     * point, and decides whether a swipe restarts the timer.
     */
    private ArrayList<Advertisement> adverts = new ArrayList<>();  // 所有的广告, 多个

    /**
     * Set only by the attribute constructor; it decides both whether the update receiver is
     * registered and whether destroy2 unregisters it, so the two stay paired.
     */
    private boolean broadcastUpdate;
    private boolean closeAreaEnabled = false;           // 是否开启触屏关闭区域

    // 触屏，用于关闭操作
    private RatioRelativeLayout closeArea;

    private ViewTreeObserver.OnScrollChangedListener scrollListener = null;
    private NestedScrollView scrollView;

    public BillBoardLayout(Context context)
    {
        super(context);
    }


    /**
     * Only this constructor reads the XML attributes; broadcast updates default to true here,
     * while the other constructors leave both flags false.
     */
    public BillBoardLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // 获取外部设置值
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BillBoardLayout);
        closeAreaEnabled = a.getBoolean(R.styleable.BillBoardLayout_bbl_show_close_area, false);
        broadcastUpdate = a.getBoolean(R.styleable.BillBoardLayout_bbl_broadcast_update, true);
        a.recycle();

        if (broadcastUpdate) {
            IntentFilter filter = new IntentFilter("com.cyvaza.re.action.ad.update");
            LocalBroadcastManager.getInstance(context).registerReceiver(updateReceiver, filter);
        }
    }


    /**
     * 单独初始化BillBoard， 无需绑定Fragment的生命周期
     *
     * @param context 上下文
     * @param tag     用于打印LOG的tag
     */
    public BillBoardLayout(Context context, String tag) {
        // A board built in code gets no onFinishInflate, so loadData2 calls initViews itself while
        // rootView is still null.
        super(context);
        TAG = tag;

    }


    public BillBoardLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BillBoardLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * 收到广告更新广播时刷新
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads through refresh, which cancels the current load before asking again.
            refresh();
        }
    };


    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        MageLog.infoWithTag(TAG, "onFinishInflate()");
        // Views are built only after inflation, when the flags read in the constructor are already
        // set.
        initViews();
    }


    private void initViews()
    {
        context = getContext();
        // bind replaces this loader only when it is null, so an inflated board keeps this
        // instance.
        presenter = new AdvertLoader(this);

        // Inflated with a null parent, so the layout_ attributes on the XML root are dropped; this
        // RelativeLayout's default params would wrap the content, and an advert whose image is still
        // loading would never be laid out, so the list takes the full size.
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.jy_advert_layout, null);
        addView(rootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        closeArea = (RatioRelativeLayout) rootView.findViewById(R.id.touch_close_area);

        // When enabled, a tap on the close area hides the whole board.
        if (closeAreaEnabled) {
            closeArea.setVisibility(VISIBLE);
            closeArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setVisibility(View.GONE);
                }
            });
        } else {
            closeArea.setVisibility(GONE);
        }

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A finger down stops the timer so it does not scroll under the user.
                        if (autoScrollSubscription != null && !autoScrollSubscription.isUnsubscribed()) {
                            autoScrollSubscription.unsubscribe();
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // 滑动结束后手动修正位置
                        snapToNearest();
                        break;

                    default:
                        break;
                }

                // Returning false leaves the RecyclerView to handle the drag itself.
                return false;
            }
        });


        indicatorLayout = (LinearLayout) rootView.findViewById(R.id.indicator_layout);
        indicatorLayout.setVisibility(GONE);    // 默认进行隐藏操作
    }


    /**
     * Settles a drag on a whole item by looking at the first visible one. If more than half of
     * that item is out of view, the list moves on to the next item; otherwise it goes back. For
     * example, with width 400 and left -250, 400 - 250 = 150 is not more than 200, so it moves to
     * position + 1. With left -100, 300 is more than 200, so it stays.
     */
    private void snapToNearest() {

        int startPosition = layoutManager.findFirstVisibleItemPosition();
        MageViewHolder currentHolder = (MageViewHolder) recyclerView.findViewHolderForAdapterPosition(startPosition);
        // Without a holder for that position, for example when the list is empty, there is nothing
        // to snap.
        if (currentHolder == null) {
            return;
        }

        View child = currentHolder.getItemView();
        int childLeft = child.getLeft();
        int childWidth = child.getWidth();
        int distanceX = childLeft < 0 ? -childLeft : childLeft;
        if (childWidth - distanceX <= childWidth / 2) { // move backwards, snap to right
            scrollToPosition(startPosition + 1);
        } else {    // move forward, snap to left
            scrollToPosition(startPosition);
        }
    }


    private void scrollToPosition(int position) {
        // Waits 50 ms on the main thread before scrolling, then records the target in currentIndex
        // so the timer continues from there.
        Observable.just(position)
                .subscribeOn(AndroidSchedulers.mainThread())
                .delay(50, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer position) {
                        layoutManager.smoothScrollToPosition(recyclerView, null, position);

                        currentIndex = position;
                        // 若当前广告数量大于1，则重新开启自动滚动
                        if (adverts.size() > 1) {
                            startAutoScroll();
                        }
                    }
                });
    }


    public void setAdvertShowStatusListener(AdvertStatusListener statusListener) {
        this.statusListener = statusListener;
    }


    /**
     * 根据广告状态加载数据
     *
     * @param status     广告的状态
     * @param adList     对应的广告数据
     * @param needClean  是否清除原先的数据
     * @param builtIndex 广告所属位置
     */
    private void loadData2(int status, ArrayList<Advertisement> adList, boolean needClean, String builtIndex) {
        // Covers boards built in code, which never pass through onFinishInflate.
        if (rootView == null) {
            initViews();
        }
        if (adapter == null) {
            // 适配器为空时无法显示广告
            MageLog.error("Location = " + builtIndex + " 的广告显示失败，原因: adapter为空，请监测是否是调用loadAdvert()加载的广告!");
            return;
        } else {
            // bind creates a new adapter on each call, so setting it on every load makes the list
            // use the latest one.
            recyclerView.setAdapter(adapter);
        }


        MageLog.infoWithTag(TAG, "loadData()");
        // Status 0 shows and fills the board, 1 hides it and 2 only logs; onLoaded always passes
        // 0.
        if (status == 0) {
            MageLog.infoWithTag(TAG, "loadData() : status == AD_STATUS_SHOW");
            if (null != statusListener) {
                statusListener.onShown();
            }

            setVisibility(View.VISIBLE);    // 强行显示

            // A null or empty list still makes the board visible, but the adapter keeps its old
            // items and the timer is not restarted.
            if (adList != null && adList.size() > 0) {
                // 需要时先清除上一次的广告，再加载新数据
                if (needClean) {
                    MageLog.infoWithTag(TAG, "loadData() : clearOldData");
                    adapter.clearData();
                }
                adapter.addData(adList);
                // The dots are rebuilt before the timer starts, because each tick highlights
                // indicatorLayout.getChildAt(currentIndex).
                refreshIndicator();     // 重新刷新indicator

                adapter.notifyDataSetChanged();

                startAutoScroll();      // 开始滚动配置
            }

            MageLog.infoWithTag(TAG, "BillBoard被显示，id: " + hashCode());

        } else if (status == 1) {
            MageLog.infoWithTag(TAG, "loadData() : status == AD_STATUS_HIDDEN");
            if (null != statusListener) {
                statusListener.onHidden();
            }
            setVisibility(View.GONE);
        } else if (status == 2) {
            MageLog.infoWithTag(TAG, "loadData() : status == AD_STATUS_DEFAULT");
        }
    }


    /**
     * 开始自动滚动
     */
    private void startAutoScroll()
    {
        // 先判断之前的定时器是否在运行，防止重复叠加启动定时问题
        if (autoScrollSubscription != null && !autoScrollSubscription.isUnsubscribed()) {
            autoScrollSubscription.unsubscribe();
            autoScrollSubscription = null;
        }

        // just(currentIndex) only acts as a trigger: each emission waits autoScrollInterval, and
        // repeat resubscribes, giving one tick per interval on the main thread. The emitted value
        // is ignored and the field is read instead, so a swipe that moves currentIndex is
        // followed.
        autoScrollSubscription = Observable.just(currentIndex)
                .subscribeOn(Schedulers.io())
                .delay(autoScrollInterval, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .repeat()
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer position) {

                        // For example, with 3 adverts the ticks scroll to 0, 1 and 2, and then
                        // currentIndex 3 wraps back to 0.
                        if (currentIndex > (adverts.size() - 1)) {  // 超出最后一个广告时回到第一个
                            currentIndex = 0;
                        }

                        layoutManager.smoothScrollToPosition(recyclerView, null, currentIndex);

                        // All dots are greyed and the current one turned white; this expects one
                        // dot per advert, as refreshIndicator builds them.
                        if (adverts.size() > 0 && indicatorLayout.getChildCount() > 0) {
                            for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
                                ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(R.drawable.jy_advert_indicator_gray);
                            }
                            ((ImageView) indicatorLayout.getChildAt(currentIndex)).setImageResource(R.drawable.jy_advert_indicator_white);
                        }

                        // Advancing after the scroll makes the next tick move on by one item.
                        currentIndex++;


                    }
                });
    }


    /**
     * Removes what the board registered (the scroll listener, the update receiver and the timer),
     * then empties and drops the advert list; a bound board calls this from its page lifecycle.
     */
    public void destroy2() {
        MageLog.infoWithTag(TAG, "destroy()");
        if (scrollListener != null && scrollView != null)
            scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);

        if (broadcastUpdate) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateReceiver);
        }

        // 若定时任务存在，则 取消 订阅
        if (autoScrollSubscription != null && !autoScrollSubscription.isUnsubscribed()) {
            autoScrollSubscription.unsubscribe();
            autoScrollSubscription = null;
        }

        if (adverts != null) {
            adverts.clear();
            adverts = null;
        }

    }


    private void refreshIndicator() {

        // With no adverts the dot row is only hidden; any existing dots stay in it.
        if (adverts.size() == 0) {
            indicatorLayout.setVisibility(GONE);
            return;
        }
        else {
            if (indicatorLayout.getVisibility() != VISIBLE) {
                indicatorLayout.setVisibility(VISIBLE);
            }
        }

        // The dots are rebuilt from scratch so their count matches adverts; the first one starts
        // white until the timer's next tick marks the current one.
        indicatorLayout.removeAllViews();

        for (int i = 0; i < adverts.size(); i++) {
            ImageView indicator = new ImageView(context);
            indicator.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            if (i == 0) {
                indicator.setImageResource(R.drawable.jy_advert_indicator_white);
            } else {
                indicator.setImageResource(R.drawable.jy_advert_indicator_gray);
            }
            // The padding is in raw pixels, 5 on each side.
            indicator.setPadding(5, 0, 5, 0);
            indicatorLayout.addView(indicator);
        }

    }


    /**
     * 加载对应广告
     */
    public void bind(MageFragment page, String ad_position) {
        bind(page, ad_position, null);
    }

    /**
     * Each call adds another lifecycle listener and replaces the adapter; the new adapter only
     * reaches the list at the next loadData2.
     */
    public void bind(MageFragment page, String ad_position, String bid_params) {
        page.addLifecycleListener(new LifecycleListener() {
            @Override
            public void onLifecycleChange(int event) {
                // Lifecycle event 4 of the page triggers destroy2; all other events are ignored.
                if (event == 4) {
                    destroy2();
                }
            }
        });
        // 初始化BillBoard的各相关配置
        adapter = new BillBoardAdapter(page, adverts);
        this.page = page;
        adPosition = ad_position;
        bidParams = bid_params;

        // Needed for a board built in code, where initViews has not created a loader.
        if (presenter == null) {
            presenter = new AdvertLoader(this);
        }

        presenter.loadAds(page, ad_position, bid_params);

    }

    /**
     * 刷新广告
     */
    public void refresh() {
        // Cancels the current load; a bound board then loads its position again.
        if (presenter != null) {
            presenter.cancel();
            if (page != null)
                presenter.loadAds(page, adPosition, bidParams);
        }
    }


    /**
     * 广告加载成功回调
     *
     * @param adList 广告信息集合
     */
    @Override
    public void onLoaded(ArrayList<Advertisement> adList) {

        // An empty result leaves the board as it was: nothing is hidden and the status listener is
        // not told.
        if (adList == null || adList.isEmpty()) {
            return;
        }

        if (scrollListener != null && scrollView != null) {
            for (int i = 0; i < adList.size(); i++) {
                adList.get(i).shown = true;
            }
        }

        // The first advert's location is used only in the log message for a missing adapter.
        loadData2(0, adList, true, adList.get(0).location);


    }


    @Override
    public void onError(int code, String msg) {
        // A failed load hides the board before the listener is notified.
        setVisibility(View.GONE);
        if (null != statusListener) {
            statusListener.onLoadFailed();
        }
    }


    /**
     * 对外广告状态接口
     */
    public interface AdvertStatusListener {

        // 加载失败
        void onLoadFailed();

        // 广告显示
        void onShown();

        // 广告隐藏
        void onHidden();
    }
}
