/*
 * A checked exception that carries only a message.
 */
package com.ralvetec.client.fp.android.obj.ex;

public class InternalException extends Exception {
    public InternalException(String message) {
        super(message);
    }
}
