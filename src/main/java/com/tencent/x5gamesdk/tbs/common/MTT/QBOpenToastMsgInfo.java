/*
 * Carries a toast description under indices 0 to 8: an id, a show type, a list of strings, a
 * title, content, a URL, an icon type, a display mode and button text. The a(e) method fills each
 * field from input, and every read passes true. The a(f) method writes each field under the same
 * index with no null checks.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

import java.util.ArrayList;

public final class QBOpenToastMsgInfo extends g {

    public String msgId = "";
    public int showType = 0;
    public ArrayList<String> textList = null;
    public String title = "";
    public String content = "";
    public String url = "";
    public int iconType = 0;
    public int displayMode = 0;
    public String buttonText = "";

    static int showTypeCache;
    static int iconTypeCache;
    static int displayModeCache;
    static ArrayList<String> listTemplate = new ArrayList<String>();

    static {
        // The template list holds one empty string, so it carries an element rather than being
        // empty.
        listTemplate.add("");
    }

    @Override
    public void a(e input) {
        this.msgId = input.a(0, true);
        this.showType = input.a(this.showType, 1, true);
        this.textList = (ArrayList) input.a((Object) listTemplate, 2, true);
        this.title = input.a(3, true);
        this.content = input.a(4, true);
        this.url = input.a(5, true);
        this.iconType = input.a(this.iconType, 6, true);
        this.displayMode = input.a(this.displayMode, 7, true);
        this.buttonText = input.a(8, true);
    }

    @Override
    public void a(f output) {
        output.a(this.msgId, 0);
        output.a(this.showType, 1);
        output.a(this.textList, 2);
        output.a(this.title, 3);
        output.a(this.content, 4);
        output.a(this.url, 5);
        output.a(this.iconType, 6);
        output.a(this.displayMode, 7);
        output.a(this.buttonText, 8);
    }

    public QBOpenToastMsgInfo() {
    }
}
