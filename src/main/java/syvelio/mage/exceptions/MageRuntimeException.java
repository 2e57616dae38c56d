package syvelio.mage.exceptions;

/**
 * Mage框架中的运行时异常，通常表示使用方式错误
 */
public class MageRuntimeException extends RuntimeException {

    public MageRuntimeException(String message) {
        super(message);
    }
}
