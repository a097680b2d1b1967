/*
 * Stand-in for the outside local parser com.youku.parse (it resolves youku pages through a native
 * library that no registry serves). Without that library no site is parsed locally: every address is
 * reported as not supported here, and the callers (com.evvenix.anzoplayer.VideoParserManager) go on to
 * their Lua parse scripts. Only the members called.
 */
package com.youku.parse;

import com.evvenix.anzoplayer.type.VideoLuaParserModel;
import com.evvenix.anzoplayer.type.VideoQualityModel;

public class YoukuLocalParser {

    /** Whether this parser handles the address locally; no site is supported by this stand-in. */
    public boolean isUseLocalSoParse(String originalUrl) {
        return false;
    }

    /** The qualities of an address this parser supports; null for an unsupported one. */
    public VideoQualityModel getVideoQuality(String originalUrl, String type) {
        return null;
    }

    /** The play addresses of a supported address; null for an unsupported one. */
    public VideoLuaParserModel parserVideo(String originalUrl, String videoType, String quality, String vid) {
        return null;
    }
}
