package app.errors;

import g6.k_2;

/**
 * Only the message is passed on to the k_2 constructor; this class adds nothing else.
 */
public class AppException extends k_2 {
    public AppException(String str) {
        super(str);
    }
}
