/*
 * Holds the app's custom Android permission names as string constants, so code can name each
 * permission without repeating its literal.
 */
package com.ralrevo.qianyou;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.ralrevo.qianyou.permission.C2D_MESSAGE";
        public static final String MESSAGE = "com.ralrevo.qianyou.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.ralrevo.qianyou.permission.MIPUSH_RECEIVE";
    }
}
