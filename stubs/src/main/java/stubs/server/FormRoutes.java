/*
 * Part of the stand-in for the app's HTTP server: the calls of the form area (workflow start forms, commits, process nodes and their forms, select lists (issue: form module)).
 */
package stubs.server;

final class FormRoutes {

    private FormRoutes() { }

    static void register(Router r, StubServer server) {
    }
}
