package com.galratra.app.xielifang;

/**
 * Declares the custom permission name; its value carries the app package prefix.
 */
public final class Manifest {
    /**
     * Permissions required by group to provide features
     */
    public static final class permission {
        /**
         * Permission required to receive message sent from Jiguang Server
         */
        public static final String JPUSH_MESSAGE = "com.galratra.app.xielifang.permission.JPUSH_MESSAGE";
    }
}
