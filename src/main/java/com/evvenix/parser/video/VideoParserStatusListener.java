package com.evvenix.parser.video;

/**
 * Receives the outcome of VideoParserManager.parser: the qualities found, or an error code and message.
 */
public interface VideoParserStatusListener {

    void parserVideoData(VideoData videoData);

    void error(int errorCode, String errorMessage);
}
