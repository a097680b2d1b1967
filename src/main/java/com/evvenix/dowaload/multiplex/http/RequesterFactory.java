package com.evvenix.dowaload.multiplex.http;

/**
 * Hands out a fresh Requester for each request sequence.
 */
public class RequesterFactory {

    /**
     * A new instance per call, so one downloader's read timeout never touches another.
     */
    public static Requester getRequester() {
        return new Requester();
    }
}
