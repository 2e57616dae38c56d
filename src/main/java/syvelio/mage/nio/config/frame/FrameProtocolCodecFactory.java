/*
 * MINA codec factory for the frame protocol, whose decoder, FrameDecoder, reads a 4-byte length
 * header followed by that many bytes of UTF-8 text.
 */
package syvelio.mage.nio.config.frame;

import syvelio.mage.nio.config.frame.decoder.FrameDecoder;
import syvelio.mage.nio.codec.FrameProtocolEncoder;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

/**
 * 虽然起名叫“帧”协议编码工厂，但实际上就是自定义协议编码工厂...
 */
public class FrameProtocolCodecFactory implements ProtocolCodecFactory {

    private String protocolName = "FrameProtocol";

    public String getProtocolName() {
        return protocolName;
    }

    public FrameProtocolCodecFactory(){

    }

    /**
     * Each call returns a new encoder or decoder instance rather than one shared across sessions.
     */
    @Override
    public ProtocolEncoder getEncoder(IoSession ioSession) throws Exception {
        return new FrameProtocolEncoder();
    }

    @Override
    public ProtocolDecoder getDecoder(IoSession ioSession) throws Exception {
        return new FrameDecoder();
    }

}
