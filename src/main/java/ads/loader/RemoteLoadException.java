/*
 * Checked exception that only carries the cause of a failed remote load.
 */
package ads.loader;

public class RemoteLoadException extends Exception {
    public RemoteLoadException(Throwable cause) {
        super(cause);
    }
}
