/*
 * Creates JumpBuilder instances from a page id, given as text or as a number, or from a target
 * class.
 */
package syvelio.mage.jump.builder;

import android.support.annotation.NonNull;

public class JumpFactory {

    /**
     * of
     * <p>
     * 这是跳转器工厂类的跳转器实例化方法，根据pageId创建跳转器
     * 这个方法是常规界面跳转使用的
     */
    public static JumpBuilder of(@NonNull String pageId) {
        return new JumpBuilder(pageId);
    }


    /**
     * ofPageId
     * <p>
     * 这是跳转器工厂类的跳转器实例化方法，接受int类型的pageId
     */
    public static JumpBuilder ofPageId(@NonNull int pageId) {
        // The number becomes its decimal text, so 12 and "12" give the same builder.
        return new JumpBuilder(pageId + "");
    }

    /**
     * of
     * <p>
     * 这是跳转器工厂类的跳转器实例化方法，直接根据目标类创建跳转器
     */
    public static JumpBuilder of(@NonNull Class targetClass) {
        return new JumpBuilder(targetClass);
    }
}
