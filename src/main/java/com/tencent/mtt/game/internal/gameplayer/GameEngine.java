/*
 * Describes a game engine as a name, a display label and an ordered array of runtime files, and
 * keeps one static string property map that all instances share. The constructor chooses the file
 * layout from the engine name, compared without regard to case. "cocos-v2" and "cocos-v3" each get
 * two files: a shared "cocos" file of type 1 for the jar and a versioned file of type 2 for native
 * libraries. "x5GamePlayer" gets no files, and any other name gets a single type-0 file that
 * serves both roles. The getters read the directories and sizes stored on each EngineFile and
 * return the first match in array order, or "" or -1 when nothing matches.
 */
package com.tencent.mtt.game.internal.gameplayer;

import android.text.TextUtils;

import com.tencent.mtt.game.base.api2.ResourceFacade;

import java.util.HashMap;
import java.util.Map;

public class GameEngine {
    /**
     * Created on the first setProperty call and shared by every instance; values are read back
     * with a String cast.
     */
    static Map sValues;

    /**
     * Returns "" both before any property is set and for an unknown key, so a stored empty string
     * cannot be told apart from a missing key.
     */
    public static String getProperty(String key) {
        if (sValues == null || !sValues.containsKey(key))
            return "";
        else
            return (String) sValues.get(key);
    }

    public static void setProperty(String key, String value) {
        if (sValues == null) {
            sValues = new HashMap();
        }
        sValues.put(key, value);
    }

    /**
     * Both strings are fetched from ResourceFacade once, when the class is loaded, and are reused
     * for every engine.
     */
    private static final String nameSuffix = ResourceFacade.getString("game_player_game_engine_name_suffix");
    private static final String defaultEngineName = ResourceFacade.getString("game_player_default_game_engine_name");

    public GameEngine(String name) {
        EngineFile[] runtimes = null;
        // The stored name is the lowercase literal, but the label keeps the caller's spelling:
        // "COCOS-V2" gives name "cocos-v2" and label "COCOS-V2" plus the suffix.
        if (name.equalsIgnoreCase("cocos-v2")) {
            runtimes = new EngineFile[2];
            runtimes[0] = new EngineFile("cocos", 1);
            runtimes[1] = new EngineFile("cocos-v2", 2);
            setup("cocos-v2", runtimes, name + nameSuffix);
        } else if (name.equalsIgnoreCase("cocos-v3")) {
            runtimes = new EngineFile[2];
            runtimes[0] = new EngineFile("cocos", 1);
            runtimes[1] = new EngineFile("cocos-v3", 2);
            setup("cocos-v3", runtimes, name + nameSuffix);
        } else if (name.equalsIgnoreCase("x5GamePlayer")) {
            // The X5 player has no runtime files, so its array is empty and it takes the default
            // label instead of name plus suffix.
            setup("x5GamePlayer", null, defaultEngineName);
        } else {
            // Any other name keeps its exact spelling and gets one type-0 file that holds both the
            // jar and the native libraries.
            runtimes = new EngineFile[1];
            runtimes[0] = new EngineFile(name, 0);
            setup(name, runtimes, name + nameSuffix);
        }
    }

    /**
     * Type 0 means one directory holds both the jar and the native libraries, type 1 means jar
     * only, and type 2 means native libraries only, as setDir shows.
     */
    public static class EngineFile {
        public int type;
        public String name;
        public String jarDir;
        public String soDir;
        public long size;

        public EngineFile(String name, int type) {
            this.name = name;
            this.type = type;
        }

        /**
         * Any type other than 1 or 2, including 0, sets both directories, so for a single-file
         * engine getJarDir and getSoDir return the same path.
         */
        public void setDir(String dir) {
            if (type == 1)
                this.jarDir = dir;
            else if (type == 2)
                this.soDir = dir;
            else {
                this.jarDir = dir;
                this.soDir = dir;
            }
        }
    }

    public String name;
    public EngineFile[] runtimes;
    public String label;
    public String extra = "";
    public boolean preloaded;
    public boolean optional;

    /**
     * The caller's array is copied, but the EngineFile objects inside it are shared. A null array
     * becomes an empty one, so the getters simply find no match.
     */
    private void setup(String name, EngineFile[] runtimes, String label) {
        this.name = name;
        if (runtimes != null) {
            this.runtimes = new EngineFile[runtimes.length];
            System.arraycopy(runtimes, 0, this.runtimes, 0, runtimes.length);
        } else {
            this.runtimes = new EngineFile[0];
        }
        this.label = label;
    }

    /**
     * An index outside the array returns -1, so callers can tell it apart from a real size of 0.
     */
    public long getRuntimeSize(int inx) {
        if (inx < 0 || inx >= runtimes.length) {
            return -1;
        }
        return this.runtimes[inx].size;
    }


    public String getName() {
        return name;
    }

    /**
     * jarDir is joined directly with no separator added; for example "/d/" + "cocos" + ".jar"
     * gives "/d/cocos.jar". Unlike getJarDir, this method does not skip an entry whose jarDir is
     * empty.
     */
    public String getJarName() {
        for (int i = 0; i < runtimes.length; i++) {
            if (runtimes[i].type == 0 || runtimes[i].type == 1) {
                return runtimes[i].jarDir + runtimes[i].name + ".jar";
            }
        }
        return "";
    }

    public String getJarDir() {
        for (int i = 0; i < runtimes.length; i++) {
            // Entries with a null or empty jarDir are skipped. For cocos-v3 this returns the
            // jarDir of the "cocos" entry once it has been set.
            if ((runtimes[i].type == 1 || runtimes[i].type == 0) && !TextUtils.isEmpty(runtimes[i].jarDir)) {
                return runtimes[i].jarDir;
            }
        }
        return "";
    }

    public String getSoDir() {
        for (int i = 0; i < runtimes.length; i++) {
            // This mirrors getJarDir for type-2 and type-0 entries; for cocos engines it finds the
            // versioned file's soDir.
            if ((runtimes[i].type == 2 || runtimes[i].type == 0) && !TextUtils.isEmpty(runtimes[i].soDir)) {
                return runtimes[i].soDir;
            }
        }
        return "";
    }

    public EngineFile[] getRuntimes() {
        return runtimes;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Null checks on both the array and each element keep the sum safe; with an empty array the
     * result is 0.
     */
    public long getTotalSize() {
        long size = 0;
        if (runtimes != null) {
            for (EngineFile runtime : runtimes) {
                if (runtime != null)
                    size += runtime.size;
            }
        }
        return size;
    }

    public boolean isX5Player() {
        return "x5GamePlayer".equalsIgnoreCase(name);
    }

    public boolean isLegacy() {
        return false;
    }

    public boolean isPreloaded() {
        return preloaded;
    }

    public boolean isOptional() {
        return optional;
    }

    @Override
    public String toString() {
        return label;
    }
}
