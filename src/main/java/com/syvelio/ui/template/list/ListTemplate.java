/*
 * Abstract base that groups the list page templates under BaseTemplate.
 */
package com.syvelio.ui.template.list;

import com.syvelio.ui.template.BaseTemplate;

public abstract class ListTemplate extends BaseTemplate {
}
