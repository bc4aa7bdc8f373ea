package listeners;

/**
 * A void callback for use with listeners
 */
public interface VoidCallback {
    /**
     * Callback method
     */
    void run();
}
