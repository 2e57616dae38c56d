package syvelio.mage.nio.config.frame.decoder;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

/**
 * 帧解码器：4字节长度头 + UTF-8 内容
 */
public class FrameDecoder
        extends CumulativeProtocolDecoder {

    // 单帧内容的最大字节数
    private static final int MAX_FRAME_LENGTH = 1024 * 1024;

    @Override
    protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {

        if (in.remaining() < 4) {
            return false;
        }

        in.mark();
        int current_len = in.getInt(in.position());
        // A negative or oversized length is no frame of this protocol: the rest is dropped and the
        // session closed, so nothing is allocated or buffered for it.
        if (current_len < 0 || current_len > MAX_FRAME_LENGTH) {
            in.position(in.limit());
            session.closeNow();
            return false;
        }
        if (current_len > (in.remaining() - 4)) {
            in.reset();
            return false;
        }

        int len = in.getInt();
        byte[] bytes = new byte[len];
        in.get(bytes, 0, len);

        final String result = new String(bytes, "UTF-8");
        if(null != result && result.length() > 0 ) {
            out.write(result);
        }

        return true;
    }

}
