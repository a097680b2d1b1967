/*
 * A repeating task: the constructor gives the superclass 604800000 ms, which is seven days. a()
 * first calls a(interval, ms) with field a. It then acts only when the g flags and both a_2 checks
 * allow it: it logs, calls b_2.a().g(), sets g.E to 100 and calls g.g().h(). h() passes this
 * object to c.b() once, then applies interval a, while i() applies seven days instead.
 */
package com.igexin.push.f.b;

import com.igexin.push.config.m;
import com.igexin.push.d.b_2;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class e extends h {

    private long a = m.I;

    private AtomicBoolean b = new AtomicBoolean(false);

    private void a(long delay) {
        a(delay, TimeUnit.MILLISECONDS);
    }

    public static e g() {
        return f.a;
    }

    public e() {
        super(604800000L);
        o = true;
    }

    @Override
    protected void a() {
        // This call comes before the checks, so even a skipped run applies the interval.
        a(this.a, TimeUnit.MILLISECONDS);
        boolean blocked = com.igexin.push.util.a_2.a(System.currentTimeMillis());
        if (com.igexin.push.core.g.l || !com.igexin.push.core.g.h || !com.igexin.push.core.g.i
                || !com.igexin.push.core.g.j || com.igexin.push.core.g.l || blocked) {
            return;
        }

        if (!com.igexin.push.util.a_2.b()) {
            return;
        }

        com.igexin.b.a.c.a_2.b("PollingTimerTask|run = true");
        b_2.a().g();
        com.igexin.push.core.g.E = 100L;
        g.g().h();
    }

    @Override
    public int b() {
        return 20160629;
    }

    public void h() {
        if (!b.get()) {
            com.igexin.b.a.b.c.b().a(this, false, true);
            b.set(true);
        }

        a(this.a);
    }

    public void i() {
        a(604800000L, TimeUnit.MILLISECONDS);
    }

}
