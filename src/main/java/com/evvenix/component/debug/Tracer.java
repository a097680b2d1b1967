package com.evvenix.component.debug;

import com.evvenix.component.utils.BitUtils;

/**
 * track log
 */
public abstract class Tracer {
    /**
     * 63 is binary 111111, so by default the low six bits of the level mask are set. Volatile, so
     * a value from setTraceLevel is seen by threads calling trace without locking.
     */
    private volatile int traceLevel = 63;
    /**
     * switch whether is print track log
     */
    private volatile boolean enabled = true;
    private TraceFormat traceFormat = TraceFormat.DEFAULT;


    /**
     * Creates an instance.
     *
     * @param traceLevel  Trace level.
     * @param enabled     Whether tracing is enabled.
     * @param traceFormat Trace format.
     */
    public Tracer(int traceLevel, boolean enabled, TraceFormat traceFormat) {
        setTraceLevel(traceLevel);
        setEnabled(enabled);
        setTraceFormat(traceFormat);
    }

    /**
     * Creates an instance.
     */
    public Tracer() {
        // Same values as the field initializers, so both constructors start from one default
        // state.
        this(63, true, TraceFormat.DEFAULT);
    }

    /**
     * Traces information.
     *
     * @param traceLevel  TrackLog level.
     * @param thread      Related thread.
     * @param time        Time.
     * @param source      Traced source.
     * @param information Tracing information.
     * @param throwable   Exception.
     */
    public void trace(int traceLevel, Thread thread, long time, String source, String information, Throwable throwable) {
        // Both checks must pass: when disabled, doTrace never runs whatever the level. The level
        // argument is tested against the configured mask through BitUtils.has.
        if (isEnabled() && BitUtils.has(this.traceLevel, traceLevel)) {
            doTrace(traceLevel, thread, time, source, information, throwable);
        }
    }

    /**
     * Short form with the same filtering. It forwards only the message text to the one-argument
     * doTrace.
     */
    public void trace(int traceLevel, String information) {
        if (isEnabled() && BitUtils.has(this.traceLevel, traceLevel)) {
            doTrace(information);
        }
    }

    /**
     * Performs the tracing.
     *
     * @param traceLevel  TrackLog level.
     * @param thread      Related thread.
     * @param time        Time.
     * @param source      Traced source.
     * @param information Tracing information.
     * @param throwable   Exception.
     */
    protected abstract void doTrace(int traceLevel, Thread thread, long time, String source, String information, Throwable throwable);

    protected abstract void doTrace(String information);

    /**
     * Gets the TrackLog level.
     *
     * @return TrackLog level.
     */
    public int getTraceLevel() {
        return traceLevel;
    }

    /**
     * Sets the TrackLog level.
     *
     * @param traceLevel TrackLog level.
     */
    public void setTraceLevel(int traceLevel) {
        this.traceLevel = traceLevel;
    }


    /**
     * Gets whether tracing is enabled.
     *
     * @return true if tracing is enabled.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets whether tracing is enabled.
     *
     * @param enabled true if tracing is enabled.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Gets the tracing format.
     *
     * @return Tracing format.
     */
    public TraceFormat getTraceFormat() {
        return traceFormat;
    }

    /**
     * Sets the tracing format.
     *
     * @param traceFormat Tracing format.
     */
    public void setTraceFormat(TraceFormat traceFormat) {
        this.traceFormat = traceFormat;
    }
}
