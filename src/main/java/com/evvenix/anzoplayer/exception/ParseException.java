package com.evvenix.anzoplayer.exception;

/**
 * A parser answer that could not be read; carries the answer's code with the message.
 */
public class ParseException extends Exception {
    /**
     * The code is kept apart from the message, so callers can branch on it.
     */
    private final String code;

    public ParseException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
