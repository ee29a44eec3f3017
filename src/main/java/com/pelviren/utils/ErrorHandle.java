/*
 * Logs a throwable's message through MXLog under the given tag and ignores a null throwable.
 */
package com.pelviren.utils;

public class ErrorHandle {

	public static void handle(String tag, Throwable e) {
		if (e == null) {
			return;
		}

		MXLog.e(tag, "Exception:  "  + e.getMessage());
	}

}
