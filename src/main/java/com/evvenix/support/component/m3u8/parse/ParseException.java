package com.evvenix.support.component.m3u8.parse;

/**
 * A playlist line that cannot be read, with its text and line number.
 */
public class ParseException extends Exception {

    public final String line;
    public final int lineNumber;

    public ParseException(String line, int lineNumber, String message) {
        super(message + " (line " + lineNumber + ": " + line + ")");
        this.line = line;
        this.lineNumber = lineNumber;
    }

    public ParseException(String line, int lineNumber, Throwable cause) {
        // Here the cause carries the reason, and the message holds only the line number and text.
        super("line " + lineNumber + ": " + line, cause);
        this.line = line;
        this.lineNumber = lineNumber;
    }
}
