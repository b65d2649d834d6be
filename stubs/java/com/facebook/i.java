// Stand-in for the Facebook SDK's unchecked FacebookException.
package com.facebook;

public class i extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public i(String message) {
        super(message);
    }

    i(String message, Throwable cause) {
        super(message, cause);
    }
}
