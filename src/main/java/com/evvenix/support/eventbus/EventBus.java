package com.evvenix.support.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A small event bus: a registered object receives every posted event through its public
 * one-argument method named onEventMainThread (on the main thread) or onEvent (at once), when the
 * event fits the argument's type.
 */
public class EventBus {

    /**
     * One instance shared by everyone who calls getDefault(); the class can still be built
     * directly for a separate bus.
     */
    private static final EventBus DEFAULT = new EventBus();

    private final CopyOnWriteArrayList<Object> mSubscribers = new CopyOnWriteArrayList<Object>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        // A subscriber is held once, as judged by equals(); without this check each post would
        // call its methods twice.
        if (!mSubscribers.contains(subscriber)) {
            mSubscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        mSubscribers.remove(subscriber);
    }

    public void post(final Object event) {
        // The copy-on-write list iterates over a snapshot, so a handler may register or unregister
        // during a post without breaking the loop.
        for (final Object subscriber : mSubscribers) {
            // getMethods() yields public methods only, inherited ones included.
            for (final Method m : subscriber.getClass().getMethods()) {
                Class<?>[] params = m.getParameterTypes();
                // isInstance is false for a null event and for primitive parameter types, so those
                // reach no method.
                if (params.length != 1 || !params[0].isInstance(event)) {
                    continue;
                }
                if ("onEvent".equals(m.getName())) {
                    invoke(m, subscriber, event);
                } else if ("onEventMainThread".equals(m.getName())) {
                    // The call runs after post() returns, even if the subscriber was unregistered
                    // in between.
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            invoke(m, subscriber, event);
                        }
                    });
                }
            }
        }
    }

    /**
     * A throwing handler is only logged, so the remaining subscribers still receive the event.
     */
    private static void invoke(Method m, Object subscriber, Object event) {
        try {
            m.invoke(subscriber, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
