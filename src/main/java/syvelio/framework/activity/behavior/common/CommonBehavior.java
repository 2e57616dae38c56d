/*
 * Declares ToastType, a marker annotation with no members that tags toast duration parameters.
 */
package syvelio.framework.activity.behavior.common;

/**
 * 功能：常用信息显示方式集合
 */
public interface CommonBehavior
{

    @interface ToastType
    {
    }
}
