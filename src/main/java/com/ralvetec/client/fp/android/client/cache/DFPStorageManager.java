/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.ralvetec.client.fp.android.client.cache;

public class DFPStorageManager {
}
