/*
 * Contract for sources that copy their own entries into a DataFactory.
 */
package syvelio.mage.jump.target;

/**
 * 功能说明：数据源的映射接口。
 */
public interface MappingSource {
    void mapTo(DataFactory dataFactory);
}
