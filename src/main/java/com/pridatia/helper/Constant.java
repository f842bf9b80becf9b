/*
 * Holds one shared int constant, a default request code of 0.
 */
package com.pridatia.helper;

public class Constant {
    public static final int REQUEST_CODE_DEFAULT=0;

}
