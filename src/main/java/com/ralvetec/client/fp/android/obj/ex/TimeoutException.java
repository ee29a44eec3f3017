/*
 * A checked exception that carries only a message; it is unrelated to
 * java.util.concurrent.TimeoutException.
 */
package com.ralvetec.client.fp.android.obj.ex;

public class TimeoutException extends Exception {
    public TimeoutException(String message) {
        super(message);
    }
}
