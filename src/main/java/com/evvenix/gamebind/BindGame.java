/*
 * Reads the bindgame string from the bundled config/bindgame.json text, returning an empty string
 * when reading or parsing throws or when the key is absent, since optString yields "" then.
 */
package com.evvenix.gamebind;

import android.content.Context;

import com.evvenix.support.component.util.FileUtils;

import org.json.JSONObject;

public class BindGame {
    public BindGame() {
    }

    public String getGame(Context context) {
        String game = "";
        try {
            String content = FileUtils.getTextFromLocal(context, "config/bindgame.json");
            JSONObject jsonObject = new JSONObject(content);
            game = jsonObject.optString("bindgame");
        } catch (Exception e) {
            ;
        }
        return game;
    }
}
