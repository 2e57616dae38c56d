/*
 * Plain holder that pairs a name with a MINA ProtocolCodecFactory; CodecNioController fills one
 * with the frame protocol's name and factory and hands it out through getEncoders.
 */
package syvelio.mage.nio.config;

import org.apache.mina.filter.codec.ProtocolCodecFactory;

/**
 * 通信配置信息
 */
public class NioConfig {

    // 配置名称
    private String name;
    // Codec工厂
    private ProtocolCodecFactory codecFactory;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ProtocolCodecFactory getCodecFactory() {
        return codecFactory;
    }

    public void setCodecFactory(ProtocolCodecFactory codecFactory) {
        this.codecFactory = codecFactory;
    }

}
