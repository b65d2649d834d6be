// Stand-in for the Facebook SDK's graph request error: a message and the exception behind it.
package com.facebook;

public final class FacebookRequestError {
    private final String message;
    private final i exception;

    FacebookRequestError(String message, Throwable cause) {
        this.message = message;
        this.exception = new i(message, cause);
    }

    public String e() {
        return message;
    }

    public i g() {
        return exception;
    }

    @Override
    public String toString() {
        Throwable cause = exception.getCause();
        return "{FacebookRequestError: " + message + (cause != null ? ", cause: " + cause : "") + "}";
    }
}
