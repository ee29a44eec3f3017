/*
 * Closes a Closeable, skipping null and logging any IOException through ErrorHandle instead of
 * throwing it.
 */
package com.pelviren.utils;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {
    public static void silentCloseCloseable(Closeable clo) {
		if (clo != null) {
			try {
				clo.close();
			} catch (IOException e) {
				ErrorHandle.handle("Closeable", e);
			}
		}
	}
}
