/*
 * Declares an empty public class with no fields or methods.
 */
package com.ralvetec.client.fp.volley.toolbox;

public class Volley {
}
