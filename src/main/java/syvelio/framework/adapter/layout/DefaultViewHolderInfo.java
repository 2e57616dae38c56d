package syvelio.framework.adapter.layout;

/**
 * 默认的映射信息
 */

public class DefaultViewHolderInfo extends ViewHolderInfo{
    /**
     * @param type        这个holder的唯一标识符。 <<<< 必须 >>>>
     * @param holderClass holder的class。 <<<< 必须 >>>>
     */
    public DefaultViewHolderInfo(int type, Class holderClass) {
        // Adds nothing to ViewHolderInfo, and the same LAYOUT_ID rule applies.
        super(type, holderClass);
    }
}
