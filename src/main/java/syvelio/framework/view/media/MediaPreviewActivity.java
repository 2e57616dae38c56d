/*
 * Full-screen pager that previews media elements one page at a time and lets the user toggle
 * selection. Intent extras set the button flags and texts; pages come either from a snapshot of
 * the selected elements taken in onCreate or, by position, from ElementProvider. Every page change
 * or check toggle goes through refresh, which updates the title, done text, check badge and
 * function button and broadcasts the current element. Button presses and finishing are reported as
 * numbered events on the "mage.media.preview.action" intent.
 */
package syvelio.framework.view.media;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.view.image.photo.PhotoSource;
import syvelio.framework.view.image.photo.SubsamplingScaleImageView;
import syvelio.mage.R;
import syvelio.mage.utils.PathUtils;
import syvelio.mage.media.models.MediaElement;
import syvelio.mage.media.helpers.SelectionHelper;
import syvelio.mage.media.providers.ElementProvider;

import java.util.ArrayList;

public class MediaPreviewActivity extends MageActivity implements ViewPager.OnPageChangeListener, View.OnClickListener
{
    private ViewPager pager;
    private ImageView backButton;
    private TextView titleIndex;
    private MediaCheckView checkView;
    private TextView functionButton;
    private TextView doneButton;
    private ArrayList<MediaElement> elements;

    /**
     * These initial values are overwritten in onCreate by intent extras, whose defaults differ for
     * showFunctionText (false there).
     */
    private boolean functionEnabled = false;
    private boolean showFunctionText = true;
    private boolean finishOnFunctionClicked = false;
    private boolean finishOnDoneClicked = true;
    private boolean showFunBtnWhenSelected = false;
    private boolean onlyShowSelected = false;

    private String functionText = "";
    private String doneBtnText = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mage_media_preview);

        // 取出参数
        functionEnabled = getIntent().getBooleanExtra("functionEnable", false);
        // Despite its name, this flag decides whether the done button shows the selected count.
        showFunctionText = getIntent().getBooleanExtra("functionBtnText", false);
        finishOnFunctionClicked = getIntent().getBooleanExtra("finishOnFunctionBtnClicked", false);
        finishOnDoneClicked = getIntent().getBooleanExtra("finishOnDoneBtnClicked", true);
        showFunBtnWhenSelected = getIntent().getBooleanExtra("showFunBtnWhenElementSelected", false);
        onlyShowSelected = getIntent().getBooleanExtra("onlyShowSelected", false);

        functionText = getIntent().getStringExtra("functionText");
        doneBtnText = getIntent().getStringExtra("doneBtnText");

        // 根据属性 onlyShowSelected 判断要显示的媒体图片
        if (onlyShowSelected)
        {
            // A snapshot: the list keeps the entries it had at creation, even when toggling
            // changes the selection later.
            elements = new ArrayList<MediaElement>();
            elements.addAll(SelectionHelper.getInstance()
                    .getSelectedElements());
        }

        // 解析组件
        backButton = (ImageView) findViewById(R.id.btn_back);
        titleIndex = (TextView) findViewById(R.id.title_index);
        checkView = (MediaCheckView) findViewById(R.id.check_view);
        functionButton = (TextView) findViewById(R.id.btn_function);
        doneButton = (TextView) findViewById(R.id.btn_done);

        // 文字
        doneButton.setText(doneBtnText);

        // 设置按钮
        if (functionEnabled && !PathUtils.isEmpty(functionText))
        {
            functionButton.setVisibility(View.VISIBLE);
            functionButton.setText(functionText);
            functionButton.setOnClickListener(this);
        }
        else
        {
            functionButton.setVisibility(View.INVISIBLE);
        }

        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        checkView.setOnClickListener(this);

        // 设置预览界面
        pager = (ViewPager) findViewById(R.id.pager);
        // Each page is a new SubsamplingScaleImageView added to the container and returned as the
        // page key, so destroyItem removes it and isViewFromObject compares by identity.
        pager.setAdapter(new PagerAdapter()
        {
            @Override
            public int getCount()
            {
                // Page count comes from the same source that getElement reads, so positions stay
                // valid for both.
                if (onlyShowSelected)
                {
                    return elements.size();
                }
                return ElementProvider.getInstance()
                        .getDataSize();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position)
            {
                MediaElement elements = getElement(position);
                elements.getPath();
                // 元素路径
                String elementPath;
                // The path comes from the snapshot list or from the provider, depending on the
                // mode chosen in onCreate.
                if (onlyShowSelected)
                {
                    elementPath = MediaPreviewActivity.this.elements.get(position).getPath();
                }
                else
                {
                    elementPath = ElementProvider.getInstance().get(position).getPath();
                }

                // 显示预览图像
                SubsamplingScaleImageView image = new SubsamplingScaleImageView(MediaPreviewActivity.this);
                image.setImage(PhotoSource.fromPath(elementPath));
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object)
            {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object)
            {
                return view == object;
            }
        });

        // 设置当前页
        int currentItem;
        // In selected-only mode the pager starts at the first snapshot entry; otherwise it starts
        // at the "elementIndex" extra, defaulting to 0.
        if (onlyShowSelected)
        {
            currentItem = 0;
        }
        else
        {
            currentItem = getIntent().getIntExtra("elementIndex", 0);
        }

        // The listener is added only after the initial page is set, so onPageSelected does not
        // fire for it; refresh is therefore called directly.
        pager.setCurrentItem(currentItem);
        pager.addOnPageChangeListener(this);
        refresh(currentItem);
    }

    /**
     * Rebuilds the visible state for one position; it runs from onCreate, onPageSelected and the
     * check toggle, so the element broadcast is sent each time.
     */
    private void refresh(int position)
    {
        MediaElement elements = getElement(position);
        if (onlyShowSelected)
            titleIndex.setText(position + 1 + "/" + this.elements.size());
        else
            titleIndex.setText(position + 1 + "/" + ElementProvider.getInstance()
                    .getDataSize());

        int selectedCount = SelectionHelper.getInstance()
                .getSelectedCount();

        // With a count of 3 and done text "Done", the button reads "Done(3)".
        if (showFunctionText && selectedCount > 0)
        {
            doneButton.setText(doneBtnText + "(" + SelectionHelper.getInstance()
                    .getSelectedCount() + ")");
        }
        else
        {
            doneButton.setText(doneBtnText);
        }

        // A selectable element shows the badge with its selected index, which draws as a numbered
        // disc above zero and as an empty ring otherwise.
        if (elements.isSelectable())
        {
            checkView.setVisibility(View.VISIBLE);
            checkView.setCheckedNum(elements.getSelectedIndex());
        }
        else
        {
            checkView.setVisibility(View.GONE);
        }

        // 如果让能且让当前元素被选按钮显示
        if (functionEnabled && showFunBtnWhenSelected)
        {
            // Overrides the visibility chosen in onCreate, showing the function button only while
            // the current element is selected.
            if (elements.isSelected())
            {
                functionButton.setVisibility(View.VISIBLE);
            }
            else
            {
                functionButton.setVisibility(View.INVISIBLE);
            }
        }

        // 发送广播
        sendElementBroadcast(position);
    }

    @Override
    public void onClick(View view)
    {
        // Back only finishes, and finish itself sends event 3; done sends event 2 and, when
        // finishing, event 3 follows.
        if (view.getId() == R.id.btn_back)
        {
            finish();
        }
        else if (view.getId() == R.id.btn_done)
        {
            sendEvent(2);
            if (finishOnDoneClicked)
                finish();
        }
        else if (view.getId() == R.id.check_view)
        {
            // 如果当前媒体文件被选择，则反选，否则选择
            ElementProvider.getInstance()
                    .toggleElement(getElement(pager.getCurrentItem()));
            // Refresh after the toggle updates the badge number and the done count for the same
            // page.
            refresh(pager.getCurrentItem());
        }
        else if (view.getId() == R.id.btn_function)
        {
            sendEvent(1);
            if (finishOnFunctionClicked)
                finish();
        }
    }

    @Override
    public void finish()
    {
        // Every finish path, including the system back press, reports event 3 before the activity
        // closes.
        sendEvent(3);
        super.finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        refresh(position);
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    /**
     * Event codes used here: 1 function button, 2 done button, 3 finishing, 4 element shown.
     */
    private void sendEvent(int event)
    {
        Intent intent = new Intent("mage.media.preview.action");
        intent.putExtra("event", event);
        sendLocalBroadcast(intent);
    }

    /**
     * Besides the index, it carries the element's id and bucket id and the mode flag, so a
     * receiver can locate the element without relying on the position alone.
     */
    private void sendElementBroadcast(int position)
    {
        Intent intent = new Intent("mage.media.preview.action");
        intent.putExtra("event", 4);
        intent.putExtra("index", position);
        MediaElement element = getElement(position);
        intent.putExtra("elementID", element.getId());
        intent.putExtra("elementBucketId", element.getBucketId());
        intent.putExtra("onlyShowSelected", onlyShowSelected);
        sendLocalBroadcast(intent);
    }

    /**
     * Chooses the same source as getCount, reading the snapshot in selected-only mode and
     * ElementProvider otherwise.
     */
    private MediaElement getElement(int position)
    {
        if (onlyShowSelected)
        {
            return this.elements.get(position);
        }
        else
        {
            return ElementProvider.getInstance()
                    .get(position);
        }
    }

}
