package syvelio.mage.jump.target;

/**
 * 跳转目的地存放数据的接口，通过实现该接口，可以实现往不同的终点放数据
 */
public interface DataFactory {
    // 存放String类型的数据
    DataFactory putString(String key, String value);

    // 存放Integer类型的数据
    void putInteger(String key, Integer value);

    // 存放Long类型的数据
    void putLong(String key, Long value);

    // 存放Boolean类型的数据
    void putBoolean(String key, Boolean value);

    // 存放Double类型的数据
    void putDouble(String key, Double value);
}
