/*
 * Part of the stand-in for the app's HTTP server: the calls of the work area (projects, departments, principals, check-ins, clock-ins, scene photos, messages (issue: work module)).
 */
package stubs.server;

final class WorkRoutes {

    private WorkRoutes() { }

    static void register(Router r, StubServer server) {
    }
}
