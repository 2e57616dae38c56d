/*
 * Turns a list of expression categories into pager pages. buildPages routes each category by its
 * getIconRes code to an emoji or an image builder, which splits the category's items into
 * fixed-size pages, each a RecyclerView grid wrapped in an ExpressionItemView. The static
 * pageCounter numbers pages across all categories in the order they are built. getInstance resets
 * it to -1, so getInstance should be called before each buildPages run for numbering to start at
 * 0. Both builders read the panel's current width and height, so the panel must already be laid
 * out.
 */
package com.syvelio.ui.chat.presenters.expression.expression003.pager;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import syvelio.mage.utils.DisplayUtils;

import com.syvelio.ui.R;
import com.syvelio.ui.chat.expression.classify.ExpressionClassify;
import com.syvelio.ui.chat.expression.classify.image.ImageExpressionClassify;
import com.syvelio.ui.chat.expression.classify.image.ImageExpressionItem;
import com.syvelio.ui.chat.expression.classify.input.InputExpressionClassify;
import com.syvelio.ui.chat.expression.classify.input.InputExpressionItem;
import com.syvelio.ui.chat.expression.view.ExpressionItemView;
import com.syvelio.ui.chat.presenters.expression.expression003.adapter.EmojiGridAdapter;
import com.syvelio.ui.chat.presenters.expression.expression003.adapter.ImageGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class ExpressionPageBuilder {

    private static ExpressionPageBuilder instance = null;

    /**
     * Lazily creates the single instance, and resets pageCounter on every call, not just the
     * first.
     */
    public static ExpressionPageBuilder getInstance(){
        if(instance==null){
            instance = new ExpressionPageBuilder();
        }

        pageCounter = -1;

        return instance;
    }

    private ExpressionPageBuilder(){

    }

    private static int pageCounter = -1;

    public List<ExpressionItemView> buildPages(@NonNull AppCompatActivity activity,
                                               @NonNull List<ExpressionClassify> classifyList,
                                               @NonNull ViewGroup parentPanel,
                                               @NonNull View.OnClickListener clickListener){
        List<ExpressionItemView> pageList = new ArrayList<ExpressionItemView>();
        // Code 0 means an input category and code 2 an image category, each cast to its subtype;
        // any other code adds no pages.
        for(int i=0;i<classifyList.size();i++){
            if(classifyList.get(i).getIconRes() == 0){
                pageList.addAll(buildEmojiPages(activity, (InputExpressionClassify)classifyList.get(i), parentPanel, clickListener));
            }
            else if(classifyList.get(i).getIconRes() == 2){
                pageList.addAll(buildImagePages(activity, (ImageExpressionClassify)classifyList.get(i), parentPanel, clickListener));
            }
            else {
                classifyList.get(i).getIconRes();
            }
        }

        return pageList;
    }

    private ArrayList<ExpressionItemView> buildEmojiPages(AppCompatActivity activity,
                                                    InputExpressionClassify classify,
                                                    ViewGroup parentPanel,
                                                    View.OnClickListener clickListener){
        ArrayList<ExpressionItemView> views = new ArrayList<>();

        // The usable area is the panel's size less 10dp on each side horizontally, 10dp on top and
        // 3dp at the bottom.
        int hPadding = DisplayUtils.dpToPx(activity,10.0F) * 2;
        int tPadding = DisplayUtils.dpToPx(activity,10.0F);
        int bPadding = DisplayUtils.dpToPx(activity,3.0F);

        int w = parentPanel.getWidth() - hPadding;
        int h = parentPanel.getHeight() - tPadding - bPadding;

        int count = classify.getItemCount();
        int row = classify.getRows();
        int column = classify.getColumns();
        int spec = classify.getItemSize();
        int itemSize = -1;

        // A fixed item size (anything but -1) overrides the category's rows and columns. Columns
        // are as many as fit the width, the leftover width is shared among them, and rows follow
        // from the height. For w 1000 and an item that converts to 120px, that gives 8 columns
        // with 40px left over, items of 125, and for h 400 three rows.
        if(spec != -1) {
            itemSize = DisplayUtils.dpToPx(activity, spec);
            column = w / itemSize;
            int padding = w - itemSize * column;
            if(padding > 0) itemSize = itemSize + padding / column;
            row = h / itemSize;
        }

        int sizePerPage = row * column - 1; //每页表情数：行数 * 列数 - 1（留给删除键）
        int pageCount = count / sizePerPage; //是要有多少页

        // Rounds up: 50 items at 3 by 7 give 20 per page, and 50 / 20 = 2 with 10 left over, so 3
        // pages.
        pageCount = count % sizePerPage > 0 ? pageCount + 1: pageCount;

        // Without a fixed size, the cell side comes from calcSpanCount using the category's rows
        // and columns.
        int gridSize = itemSize > 0 ? itemSize: calcSpanCount(row, column, w, h);

        int padding = DisplayUtils.dpToPx(activity, classify.getPadding());
        int span = 0;

        int index;
        int emojiIndex;
        for(index = 0; index < pageCount; ++index) {
            ++pageCounter;
            ExpressionItemView pageView = new ExpressionItemView();
            // setPagerPosition gets the running page number across all classifies, and setRow 0
            // marks an emoji page. setPageIndex gets the page within this classify, and
            // setPageCount gets this classify's page count.
            pageView.setPagerPosition(pageCounter);
            pageView.setRow(0);
            pageView.setPageIndex(index);
            pageView.setPageCount(pageCount);
            pageView.setTitle(classify.getName());

            RecyclerView gridView = (RecyclerView) LayoutInflater.from(activity).inflate(R.layout.cjt_chat_kit_panel_recycler_view_page, parentPanel, false);
            // Tag 0 marks an emoji grid and image grids get tag 2, matching the getIconRes codes
            // that routed them.
            gridView.setTag(Integer.valueOf(0));
            ArrayList<InputExpressionItem> emojis = new ArrayList<>();

            //本页起始位置
            int startPosition = index * sizePerPage;

            // Since span is 0, each page takes slots 0 to sizePerPage-1 from its start position,
            // skipping positions past count; the last page of the example above gets items 40 to
            // 49.
            for(emojiIndex = span; emojiIndex < sizePerPage; ++emojiIndex) {
                int pos =  startPosition + emojiIndex;
                if (pos < count) {
                    emojis.add(classify.getItem(pos));
                }
            }

            // Every page ends with the delete item, even a short page, so it sits right after the
            // last emoji.
            emojis.add(classify.getDeleteItem());
            GridLayoutManager layoutManager = new GridLayoutManager(activity, column);
            EmojiGridAdapter adapter = new EmojiGridAdapter(activity, emojis, gridSize, padding, clickListener);
            gridView.setAdapter(adapter);
            gridView.setLayoutManager(layoutManager);
            pageView.setView(gridView);
            views.add(pageView);

            span = 0;
        }

        return views;
    }

    private ArrayList<ExpressionItemView> buildImagePages(AppCompatActivity activity,
                                                          ImageExpressionClassify classify,
                                                          ViewGroup parentPanel,
                                                          View.OnClickListener clickListener){
        ArrayList<ExpressionItemView> pages = new ArrayList<>();

        int hPadding = DisplayUtils.dpToPx(activity,10.0F) * 2;
        int tPadding = DisplayUtils.dpToPx(activity,10.0F);
        int bPadding = DisplayUtils.dpToPx(activity,3.0F);

        int w = parentPanel.getWidth() - hPadding;
        int h = parentPanel.getHeight() - tPadding - bPadding;

        int count = classify.getItemCount();
        int row = classify.getRows();
        int column = classify.getColumns();

        // Image pages have no delete key, so all row * column slots hold items. Each cell gets an
        // equal share of the usable width and height; for example, 1000 / 4 = 250 wide.
        int sizePerPage = row * column;
        int pageCount = count / sizePerPage;
        pageCount = count % sizePerPage > 0 ? pageCount + 1 : pageCount;

        int itemWidth = w / column;
        int itemHeight = h / row;

        for(int index = 0; index < pageCount; ++index){
            ++pageCounter;

            ExpressionItemView item = new ExpressionItemView();
            item.setPagerPosition(pageCounter);
            item.setRow(1);
            item.setPageIndex(index);
            item.setPageCount(pageCount);
            item.setTitle(classify.getName());

            RecyclerView pageView = (RecyclerView) LayoutInflater.from(activity).inflate(R.layout.cjt_chat_kit_panel_recycler_view_page, parentPanel, false);
            pageView.setTag(Integer.valueOf(2));
            ArrayList<ImageExpressionItem> items = new ArrayList<>();

            int indexStart = index * sizePerPage;

            for(int position = 0; position < sizePerPage; position++){
                int itemIndex = position + indexStart;
                if (itemIndex < count) items.add(classify.getItem(itemIndex));
            }

            GridLayoutManager layoutManager = new GridLayoutManager(activity, column);
            ImageGridAdapter adapter = new ImageGridAdapter(activity, items, itemWidth, itemHeight, clickListener);
            pageView.setLayoutManager(layoutManager);
            pageView.setAdapter(adapter);

            item.setView(pageView);
            pages.add(item);
        }

        return pages;
    }

    /**
     * Picks a square side that fits the grid: the width share if row such squares fit the height,
     * else the height share if column of those fit the width, else 0. With 3 rows, 7 columns, w
     * 700 and h 250, 100 * 3 exceeds 250, so the side is 250 / 3 = 83, and 83 * 7 = 581 fits.
     */
    private int calcSpanCount(int row, int column, int w, int h) {
        int span = w / column;
        if(span * row <= h) {
            return span;
        } else {
            span = h / row;
            return span * column <= w? span: 0;
        }
    }
}
