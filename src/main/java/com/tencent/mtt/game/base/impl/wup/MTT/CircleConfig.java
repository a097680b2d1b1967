/*
 * Holds sixteen circle fields and moves them in through a(e) and out through a(f) under fixed tag
 * numbers 0 to 15. The two a methods must stay in step: each field uses the same tag number in
 * both, and both handle the fields in ascending tag order.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class CircleConfig extends g {
    public String circleId;
    public String circleName;
    public String iconUrl;
    public String description;
    public String jumpUrl;
    public String bannerUrl;
    public String ownerName;
    public String ownerIcon;
    /**
     * Member and post counts are kept as strings, so code that needs numbers must parse them.
     */
    public String memberCount;
    public String postCount;
    /**
     * The only non-string field, and so the only one with no null check when written.
     */
    public int status;
    public String category;
    public String tagLine;
    public String extra;
    public String shareUrl;
    public String remark;

    /**
     * Every string starts non-null, so an instance written without any read first passes all
     * sixteen tags to a(f).
     */
    public CircleConfig() {
        this.circleId = "";
        this.circleName = "";
        this.iconUrl = "";
        this.description = "";
        this.jumpUrl = "";
        this.bannerUrl = "";
        this.ownerName = "";
        this.ownerIcon = "";
        this.memberCount = "";
        this.postCount = "";
        this.status = 0;
        this.category = "";
        this.tagLine = "";
        this.extra = "";
        this.shareUrl = "";
        this.remark = "";
    }

    /**
     * Reads the fields in ascending tag order, each string through the two-argument call with
     * false; status alone uses the overload that also takes its current value.
     */
    public final void a(e jceinputstream) {
        this.circleId = jceinputstream.a(0, false);
        this.circleName = jceinputstream.a(1, false);
        this.iconUrl = jceinputstream.a(2, false);
        this.description = jceinputstream.a(3, false);
        this.jumpUrl = jceinputstream.a(4, false);
        this.bannerUrl = jceinputstream.a(5, false);
        this.ownerName = jceinputstream.a(6, false);
        this.ownerIcon = jceinputstream.a(7, false);
        this.memberCount = jceinputstream.a(8, false);
        this.postCount = jceinputstream.a(9, false);
        this.status = jceinputstream.a(this.status, 10, false);
        this.category = jceinputstream.a(11, false);
        this.tagLine = jceinputstream.a(12, false);
        this.extra = jceinputstream.a(13, false);
        this.shareUrl = jceinputstream.a(14, false);
        this.remark = jceinputstream.a(15, false);
    }

    /**
     * A string field that is null is skipped rather than passed, so its tag is left out of the
     * output; status is always passed.
     */
    public final void a(f jceoutputstream) {
        if (this.circleId != null) {
            jceoutputstream.a(this.circleId, 0);
        }
        if (this.circleName != null) {
            jceoutputstream.a(this.circleName, 1);
        }
        if (this.iconUrl != null) {
            jceoutputstream.a(this.iconUrl, 2);
        }
        if (this.description != null) {
            jceoutputstream.a(this.description, 3);
        }
        if (this.jumpUrl != null) {
            jceoutputstream.a(this.jumpUrl, 4);
        }
        if (this.bannerUrl != null) {
            jceoutputstream.a(this.bannerUrl, 5);
        }
        if (this.ownerName != null) {
            jceoutputstream.a(this.ownerName, 6);
        }
        if (this.ownerIcon != null) {
            jceoutputstream.a(this.ownerIcon, 7);
        }
        if (this.memberCount != null) {
            jceoutputstream.a(this.memberCount, 8);
        }
        if (this.postCount != null) {
            jceoutputstream.a(this.postCount, 9);
        }
        jceoutputstream.a(this.status, 10);
        if (this.category != null) {
            jceoutputstream.a(this.category, 11);
        }
        if (this.tagLine != null) {
            jceoutputstream.a(this.tagLine, 12);
        }
        if (this.extra != null) {
            jceoutputstream.a(this.extra, 13);
        }
        if (this.shareUrl != null) {
            jceoutputstream.a(this.shareUrl, 14);
        }
        if (this.remark != null) {
            jceoutputstream.a(this.remark, 15);
        }
    }

}
