package com.syvelio.ui.template;

import syvelio.framework.fragment.MageFragment;

/**
 * 页面模板的基类
 */
public abstract class BaseTemplate extends MageFragment {
}
