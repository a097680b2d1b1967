package com.evvenix.dowaload.multiplex.http;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The body of an MttResponse; closing it also ends the connection.
 */
public class MttInputStream extends FilterInputStream {
    private final Runnable mOnClose;

    public MttInputStream(InputStream in, Runnable onClose) {
        super(in);
        mOnClose = onClose;
    }

    @Override
    public void close() throws IOException {
        try {
            super.close();
        } finally {
            // The disconnect runs even when closing the wrapped stream throws.
            if (mOnClose != null) {
                mOnClose.run();
            }
        }
    }
}
