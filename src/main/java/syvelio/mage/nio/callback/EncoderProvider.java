package syvelio.mage.nio.callback;

import syvelio.mage.nio.config.NioConfig;

/**
 * 编译码器提供接口，要使用自定义编译码器的对象，必须实现本接口
 */
public interface EncoderProvider
{

    /**
     * 获取编解码器列表
     *
     * @return 编解码器列表
     */
    NioConfig[] getEncoders();

}
