package kd.bos.exception;

import java.util.Locale;

/**
 * Stand-in of the platform's exception: its message is the error code's pattern filled with args.
 */
public class KDException extends RuntimeException {
    public KDException(Throwable cause, ErrorCode errorCode, Object... args) {
        super(String.format(Locale.ROOT, errorCode.getMessage(), args), cause);
    }
}
