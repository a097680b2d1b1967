/*
 * Pairs a GPRspHead under tag 0 with a CircleConfig under tag 1, read through a(e) and passed out
 * through a(f).
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class CircleConfigDetailRsp extends g {
    public GPRspHead head;
    public CircleConfig config;

    public CircleConfigDetailRsp() {
        this.head = null;
        this.config = null;
    }

    /**
     * Both statics are created lazily on the first a(e) call and reused by every later read,
     * shared across instances.
     */
    static GPRspHead cache_head;
    static CircleConfig cache_config;

    public final void a(e jceinputstream) {
        if (cache_head == null) {
            cache_head = new GPRspHead();
        }

        this.head = (GPRspHead) jceinputstream.a(cache_head, 0, true);
        if (cache_config == null) {
            cache_config = new CircleConfig();
        }

        this.config = (CircleConfig) jceinputstream.a(cache_config, 1, true);
    }

    public final void a(f jceoutputstream) {
        jceoutputstream.a(this.head, 0);
        jceoutputstream.a(this.config, 1);
    }

}
