package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 browser core's media permission callback (outside code, not served): the
 * answer to a page's request for the resources in a bit mask of the constants below.
 */
public interface MediaAccessPermissionsCallback {

    long AUDIO_CAPTURE = 1;
    long VIDEO_CAPTURE = 2;
    long PROTECTED_MEDIA_ID = 4;
    long MIDI_SYSEX = 8;

    void invoke(String origin, long resources, boolean allow);
}
