/*
 * Describes a toast message in nine fields under tags 0 to 8: title, duration, a list of message
 * strings, icon, color, action, position, offset and extra text. Every field is read with the flag
 * true and written unconditionally in the same tag order. Because messages starts as null, a(f)
 * receives null at tag 2 unless that field has been set.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

import java.util.ArrayList;

public final class QBOpenToastMsgInfo extends g{
    public QBOpenToastMsgInfo() {
        this.title = "";
        this.duration = 0;
        this.messages = null;
        this.icon = "";
        this.color = "";
        this.action = "";
        this.position = 0;
        this.offset = 0;
        this.extraText = "";
    }

    @Override
    public void a(e jceInputStream) {
        title = jceInputStream.a(0, true);
        duration = jceInputStream.a(duration, 1, true);
        messages = (ArrayList) jceInputStream.a((Object) defaultMessages, 2, true);
        icon = jceInputStream.a(3, true);
        color = jceInputStream.a(4, true);
        action = jceInputStream.a(5, true);
        position = jceInputStream.a(position, 6, true);
        offset = jceInputStream.a(offset, 7, true);
        extraText = jceInputStream.a(8, true);
    }

    @Override
    public void a(f jceOutputStream) {
        jceOutputStream.a(title, 0);
        jceOutputStream.a(duration, 1);
        jceOutputStream.a(messages, 2);
        jceOutputStream.a(icon, 3);
        jceOutputStream.a(color, 4);
        jceOutputStream.a(action, 5);
        jceOutputStream.a(position, 6);
        jceOutputStream.a(offset, 7);
        jceOutputStream.a(extraText, 8);
    }

    public String title;

    public int duration;

    public ArrayList messages;

    public String icon;

    public String color;

    public String action;

    public int position;

    public int offset;

    public String extraText;

    static ArrayList defaultMessages;

    static int reserved1;

    static int reserved2;

    static int reserved3;

    static {
        // defaultMessages is a one-element list holding an empty string. It is built once when the
        // class loads and passed into the tag 2 read, whose result is cast to a raw ArrayList.
        defaultMessages = new ArrayList<String>();
        String stringElement = "";
        defaultMessages.add(stringElement);
    }

}
