package syvelio.mage.exceptions;

/**
 * Mage框架中需要调用方处理的一般异常
 */
public class MageCommonException extends Exception {

    public MageCommonException(String message) {
        super(message);
    }
}
