/*
 * Declares an abstract ViewPager page-change listener with no members of its own.
 */
package com.cyvaza.framework.statistics;

import android.support.v4.view.ViewPager;

public abstract class PagerStatisticsHelper implements ViewPager.OnPageChangeListener
{
}
