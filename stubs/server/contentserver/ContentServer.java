package contentserver;

/**
 * Stand-in for the content server (skeleton; being written).
 */
public class ContentServer {
    public static synchronized void start(int port) {
    }
}
