/*
 * MINA encoder that turns a NioMessageWrapper's content, or a plain String, into a length-prefixed
 * frame: a 4-byte big-endian byte count followed by the UTF-8 body.
 */
package syvelio.mage.nio.codec;

import syvelio.mage.exceptions.MageCommonException;
import syvelio.mage.nio.task.NioMessageWrapper;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

/**
 * 数据帧编码工具，将数据体装入数据帧
 */
public class FrameProtocolEncoder extends ProtocolEncoderAdapter
{
    /**
     * For "abc" the frame is 00 00 00 03 61 62 63, seven bytes. The prefix counts UTF-8 bytes, not
     * characters, so "é" gives a length of 2.
     */
    @Override
    public void encode(IoSession ioSession, Object message, ProtocolEncoderOutput out) throws Exception
    {

        // Any other message type fails the write with MageCommonException.
        if (message instanceof NioMessageWrapper)
            writeFrame(((NioMessageWrapper) message).getContent(), out);
        else if(message instanceof String)
            writeFrame(message.toString(), out);
        else
            throw new MageCommonException("FrameProtocolEncoder: 发送的对象必须为 NioMessageWrapper 子类!");

    }

    /**
     * 装入数据帧，并写入输出处理器
     * @param message   数据体
     * @param out       输出处理器
     * @throws         UnsupportedEncodingException
     */
    private void writeFrame(String message, ProtocolEncoderOutput out) throws Exception
    {
        // 创建一个缓冲区
        IoBuffer buffer = IoBuffer.allocate(4096).setAutoExpand(true);

        // 读出字节列表
        byte[] body = message.getBytes("UTF-8");

        // 计算字节长度
        int packageSize = body.length;

        // 装入数据帧头
        buffer.putInt(packageSize);

        // 装入数据帧体
        buffer.put(body);

        // 缓冲区锁定填满空间，进入读模式
        buffer.flip();

        // 发送数据帧
        out.write(buffer);
    }

}
