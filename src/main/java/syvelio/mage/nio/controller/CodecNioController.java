/*
 * Abstract controller that supplies the frame protocol as its only codec: the constructor wraps
 * one FrameProtocolCodecFactory in a NioConfig named after it, and getEncoders returns that config
 * in a new one-element array.
 */
package syvelio.mage.nio.controller;

import syvelio.mage.nio.config.NioConfig;
import syvelio.mage.nio.config.frame.FrameProtocolCodecFactory;

/**
 * 自定义编码的Socket会话连接器
 *
 * 这个类是在Controller基础上增加了编码相关的配置
 */
public abstract class CodecNioController extends NioController{

    // 编码工厂，使用内建的“帧协议”
    private FrameProtocolCodecFactory codecFactory = new FrameProtocolCodecFactory();
    // 编码器配置，将编码工厂封装进配置
    private NioConfig config = new NioConfig();

    public CodecNioController() {
        config.setName(codecFactory.getProtocolName());
        config.setCodecFactory(codecFactory);
    }

    @Override
    public NioConfig[] getEncoders() {
        return new NioConfig[]{config};
    }
}
