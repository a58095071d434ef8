package com.box.assistant.download;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes streams quietly.
 */
public class IoUtils {

    /** Closes each non-null stream; a failure to close one is ignored and the rest are still closed. */
    public static void close(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    // nothing left to do with a stream that will not close
                }
            }
        }
    }
}
