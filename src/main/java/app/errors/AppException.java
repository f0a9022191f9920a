package app.errors;

/**
 * Only the message is passed on to the Exception constructor; this class adds nothing else.
 */
public class AppException extends Exception {
    public AppException(String message) {
        super(message);
    }
}
