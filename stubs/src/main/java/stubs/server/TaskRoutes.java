/*
 * Part of the stand-in for the app's HTTP server: the calls of the task area (tasks, workflow module lists, counts, details and logs, file types, messages sent (issue: task module)).
 */
package stubs.server;

final class TaskRoutes {

    private TaskRoutes() { }

    static void register(Router r, StubServer server) {
    }
}
