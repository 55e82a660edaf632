// Stand-in for the Pgyer SDK's crash reporter (com.pgyersdk.crash.PgyCrashManager), which no registry
// serves. Crash reports went to Pgyer's service, which does not exist here, so registering does nothing.
package com.pgyersdk.crash;

public final class PgyCrashManager {

    private PgyCrashManager() {
    }

    /** Would install Pgyer's uncaught-exception handler; there is no report service here. */
    public static void register() {
    }
}
