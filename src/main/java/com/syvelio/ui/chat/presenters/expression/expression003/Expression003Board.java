/*
 * Couples the expression pager with the category strip in both directions. A category picked in
 * the strip scrolls the pager through ExpressionBoardHelper003, and a page reached in the pager
 * selects the matching category through ClassifySelector. Both helpers come from setHelpers, which
 * has to be called before either callback fires.
 */
package com.syvelio.ui.chat.presenters.expression.expression003;

import android.view.View;
import android.widget.Toast;

import com.syvelio.ui.R;
import com.syvelio.ui.chat.expression.classify.ExpressionClassify;
import com.syvelio.ui.chat.presenters.expression.ExpressionPresenter;
import com.syvelio.ui.chat.presenters.expression.expression003.helper.ClassifySelector;
import com.syvelio.ui.chat.presenters.expression.expression003.helper.ExpressionBoardHelper003;

public class Expression003Board
        extends ExpressionPresenter
        implements View.OnClickListener,
        ExpressionBoardHelper003.PageSelectListener {

    private ExpressionBoardHelper003 boardHelper;

    private ClassifySelector pageHelper;

    /**
     * Joins the board to the pager's helper and the strip's selector, both built around it.
     */
    public void setHelpers(ExpressionBoardHelper003 boardHelper, ClassifySelector pageHelper)
    {
        this.boardHelper = boardHelper;
        this.pageHelper = pageHelper;
    }

    /**
     * A null item is ignored, so no scroll happens.
     */
    @Override
    public void onClassifySelected(ExpressionClassify item) {
        if(item!=null)
            boardHelper.scrollToClassify(item);
    }

    @Override
    public void notifyPageSelected(int position) {
        this.pageHelper.selectClassify(position);
    }

    @Override
    public void onClick(View v) {
        // Only the add-category button reacts, with a long toast; clicks from any other view do
        // nothing.
        if(v.getId()== R.id.expression_add_classify){
            Toast.makeText(v.getContext(),"没有更多表情啊。。。",Toast.LENGTH_LONG).show();
        }
    }
}
