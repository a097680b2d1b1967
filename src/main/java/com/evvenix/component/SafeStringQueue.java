package com.evvenix.component;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Simple thread-safe string queue.
 */
public class SafeStringQueue implements Iterable<String> {

    /**
     * Holds the strings added in order. bufferSize tracks their total char count.
     */
    private ConcurrentLinkedQueue<String> bufferQueue = null;

    private AtomicInteger bufferSize = null;

    public SafeStringQueue() {
        super();

        this.bufferQueue = new ConcurrentLinkedQueue<String>();
        this.bufferSize = new AtomicInteger(0);
    }

    /**
     * Add string to internal buffer queue and keep count of chars in the buffer.
     *
     * @param string Buffer element
     * @return number of currently buffered chars
     */
    public int addToBuffer(final String string) {
        // A null string throws here, before anything is queued or counted.
        final int amount = string.length();

        this.bufferQueue.add(string);

        // Adding to the queue and adding to the count are separate steps, so a concurrent reader
        // can briefly see a count that does not match the queue.
        return this.bufferSize.addAndGet(amount);
    }

    /**
     * Stream buffer contents to writer.
     *
     * @param writer target writer to write buffer to
     * @param buffer char buffer to use as intermediary
     * @throws IOException error while writing
     */
    public void writeAndFlush(final Writer writer, final char[] buffer) throws IOException {
        if (null == writer || null == buffer || 0 == buffer.length) {
            return;
        }

        final int bufferLength = buffer.length;

        int remainingSpace = bufferLength;
        int lastPosition = 0;

        try {
            // The queue iterator is weakly consistent, so strings added during the write may or
            // may not be included.
            for (String bufferedString : this) {
                int size = bufferedString.length();

                int bufferedStringPosition = 0;

                while (size > 0) {
                    final int bulkSize = (remainingSpace > size) ? size : remainingSpace;

                    final int newBufferedStringPosition = bufferedStringPosition + bulkSize;
                    bufferedString.getChars(bufferedStringPosition, newBufferedStringPosition, buffer, lastPosition);

                    remainingSpace -= bulkSize;
                    lastPosition += bulkSize;
                    size -= bulkSize;

                    bufferedStringPosition = newBufferedStringPosition;

                    if (0 == remainingSpace) {
                        writer.write(buffer, 0, bufferLength);

                        remainingSpace = bufferLength;
                        lastPosition = 0;
                    }
                }
            }

            // Writes the partly filled tail that the loop did not flush.
            if (lastPosition > 0) {
                writer.write(buffer, 0, lastPosition);
            }

            writer.flush();
        } catch (Exception e) {
            // Write errors are printed, and an IOException is passed on to the caller.
            e.printStackTrace();
            if (e instanceof IOException) {
                throw (IOException) e;
            }
        }

    }

    public int getBufferSize() {
        return this.bufferSize.get();
    }

    public void clear() {
        this.bufferQueue.clear();
        this.bufferSize.set(0);
    }

    @Override
    public Iterator<String> iterator() {
        return this.bufferQueue.iterator();
    }
}
