/*
 * Part of the stand-in for the app's HTTP server: the calls of the mine area (statistics overviews, staff achievements, user info and profile changes, feedback (issue: statistics and mine)).
 */
package stubs.server;

final class MineRoutes {

    private MineRoutes() { }

    static void register(Router r, StubServer server) {
    }
}
