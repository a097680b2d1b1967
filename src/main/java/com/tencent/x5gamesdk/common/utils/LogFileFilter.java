/*
 * Accepts any file whose name contains log.dat anywhere, so timestamped logs and their .zip copies
 * both pass.
 */
package com.tencent.x5gamesdk.common.utils;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 日志文件过滤器filter
 *
 */
final class LogFileFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String filename) {
        if (filename.contains("log.dat"))
            return true;
        return false;
    }
}
