/*
 * Checked exception for setup failures, offering the four usual message and cause constructors of
 * Exception.
 */
package cn.torvidex.setup;

public class SetupException extends Exception {

    public SetupException() {
    }

    public SetupException(String message) {
        super(message);
    }

    public SetupException(Throwable cause) {
        super(cause);
    }

    public SetupException(String message, Throwable cause) {
        super(message, cause);
    }

}
