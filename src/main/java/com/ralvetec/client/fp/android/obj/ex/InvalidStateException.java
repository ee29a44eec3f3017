/*
 * A checked exception that carries only a message, with no cause attached.
 */
package com.ralvetec.client.fp.android.obj.ex;

public class InvalidStateException extends Exception {
    public InvalidStateException(String message) {
        super(message);
    }
}
