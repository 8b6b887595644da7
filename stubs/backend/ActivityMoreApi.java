package backend;

/** Backend stand-in: the endpoints of issue 7's jobs (see BackendServer). */
final class ActivityMoreApi {

    private ActivityMoreApi() {
    }

    static void register(BackendServer s) {
    }
}
