package com.evvenix.dowaload.multiplex.download;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The byte ranges of a download, one section a downloader, and their config file
 * ("." + file name + ".dltmp" beside the data) from which an interrupted download resumes.
 * The file holds the downloaded size, the section count, then "start current end" a line.
 */
public class DownloadSections {
    private final List<DownloadSection> mSections = new ArrayList<DownloadSection>();
    private String mFolder;
    private String mFileName;
    private long mDownloadedSizeFromCfg = -1;

    public synchronized DownloadSection createSection(int id) {
        DownloadSection section = new DownloadSection(id);
        // Pads with nulls so ids may be created out of order: id 2 on an empty list gives [null,
        // null, section].
        while (mSections.size() <= id) {
            mSections.add(null);
        }
        mSections.set(id, section);
        return section;
    }

    public synchronized DownloadSection getSection(int id) {
        return id >= 0 && id < mSections.size() ? mSections.get(id) : null;
    }

    public synchronized int size() {
        return mSections.size();
    }

    /** Drops the sections; with deleteCfg also the config file. */
    public synchronized void clear(boolean deleteCfg) {
        mSections.clear();
        if (deleteCfg) {
            deleteCfgFile();
        }
    }

    public void setDownloadFilePath(String folder, String fileName) {
        mFolder = folder;
        mFileName = fileName;
    }

    public long getDownloadedSizeFromCfg() {
        return mDownloadedSizeFromCfg;
    }

    private File cfgFile() {
        if (mFolder == null || mFileName == null) {
            // Without a folder and file name nothing is saved, read or deleted.
            return null;
        }
        // The leading dot hides the file from plain listings: video.mp4 gets .video.mp4.dltmp
        // beside it.
        return new File(mFolder, "." + mFileName + ".dltmp");
    }

    public synchronized void saveConfigData(long downloadedSize, int sectionCount) {
        File file = cfgFile();
        if (file == null) {
            return;
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(file);
            // For 1500 bytes in two sections the file reads "1500", "2", "0 800 999", "1000 1700
            // 1999".
            writer.write(downloadedSize + "\n" + sectionCount + "\n");
            for (int i = 0; i < sectionCount; i++) {
                DownloadSection s = getSection(i);
                if (s != null) {
                    writer.write(s.startPos + " " + s.currentPos + " " + s.endPos + "\n");
                } else {
                    // On restore the -1 start makes the section pending and the whole data
                    // invalid.
                    writer.write("-1 -1 -1\n");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /** Reads the config file of folder/fileName into the sections; a missing file leaves them empty. */
    public synchronized void restoreConfigData(String folder, String fileName, int sectionCount) throws IOException {
        setDownloadFilePath(folder, fileName);
        // Reset first, so every early return leaves -1 and no sections, which hasValidConfigData
        // rejects.
        mDownloadedSizeFromCfg = -1;
        mSections.clear();
        File file = cfgFile();
        if (file == null || !file.exists()) {
            return;
        }
        BufferedReader reader = new BufferedReader(new FileReader(file));
        try {
            long downloaded = Long.parseLong(reader.readLine().trim());
            int count = Integer.parseInt(reader.readLine().trim());
            // A file written for another section count is ignored.
            if (count != sectionCount) {
                return;
            }
            for (int i = 0; i < count; i++) {
                String[] pos = reader.readLine().trim().split(" ");
                DownloadSection s = createSection(i);
                s.startPos = Long.parseLong(pos[0]);
                s.currentPos = Long.parseLong(pos[1]);
                s.endPos = Long.parseLong(pos[2]);
            }
            // Set only after every line parsed, so a partly read file never counts as valid.
            mDownloadedSizeFromCfg = downloaded;
        } catch (RuntimeException e) {
            // A short or malformed file (missing line, bad number, too few fields) ends here with
            // no sections.
            mSections.clear();
        } finally {
            reader.close();
        }
    }

    public synchronized boolean hasValidConfigData(String folder, String fileName, long fileSize, int sectionCount) {
        try {
            restoreConfigData(folder, fileName, sectionCount);
        } catch (IOException e) {
            return false;
        }
        // Failing to read the file counts as no valid data.
        return mDownloadedSizeFromCfg >= 0 && isValidSectionData(fileSize, sectionCount);
    }

    /**
     * Valid when there is one section a downloader and, for a known size, the finished sections and
     * the ranges stay inside the file.
     */
    public synchronized boolean isValidSectionData(long fileSize, int sectionCount) {
        if (sectionCount <= 0 || mSections.size() != sectionCount) {
            return false;
        }
        for (DownloadSection s : mSections) {
            // Every section must exist, start at 0 or later, and not stand before its own start.
            if (s == null || s.startPos < 0 || s.currentPos < s.startPos) {
                return false;
            }
            // endPos is the last byte index, so it must stay below the size: a 2000-byte file ends
            // at 1999. An open end of -1 passes.
            if (fileSize > 0 && s.endPos >= fileSize) {
                return false;
            }
        }
        return true;
    }

    public void deleteCfgFile() {
        File file = cfgFile();
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * Deletes the given file, not this download's own config file.
     */
    public void deleteCfgFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * The bytes one downloader fetches: startPos..endPos, next byte at currentPos. endPos -1 means
     * "to the end of the file" (size not known yet).
     */
    public static class DownloadSection {
        public final int id;
        public long startPos;
        public long currentPos;
        private long endPos = -1;

        public DownloadSection(int id) {
            this.id = id;
        }

        public long getEndPos() {
            return endPos;
        }

        public void setEndPos(long endPos) {
            this.endPos = endPos;
        }

        public boolean isFinish() {
            // Done once the next byte is past the last: for 1000..1999 that is currentPos 2000. An
            // open end never finishes.
            return endPos >= 0 && currentPos > endPos;
        }

        /** A section that was never given a range (left empty in the config file). */
        public boolean isPending() {
            return startPos < 0;
        }

        @Override
        public String toString() {
            return "section[" + id + "] " + startPos + "-" + endPos + " at " + currentPos;
        }
    }
}
