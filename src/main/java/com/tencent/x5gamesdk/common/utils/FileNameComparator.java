/*
 * Orders files by their plain name strings, so names that start with a yyyy_MM_dd_HH_mm_ss_SSS
 * stamp sort oldest first; a null file or name compares as equal.
 */
package com.tencent.x5gamesdk.common.utils;

import java.io.File;
import java.util.Comparator;

/**
 * 日志文件排列比较器
 *
 */
final class FileNameComparator implements Comparator<File> {

    public int compare(File file1, File file2) {
        // yyyy_MM_dd_HH_mm_ss_SSS
        if (file1 == null || file1.getName() == null || file2 == null
                || file2.getName() == null) {
            return 0;
        }
        return file1.getName().compareTo(file2.getName());
    }
}
