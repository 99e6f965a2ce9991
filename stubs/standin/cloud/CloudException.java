// Stand-in for the cloud's error answer (the app's real cloud is not part of the first commit):
// an API call that fails carries an error code and a message, as the cloud's error responses do.
package standin.cloud;

public class CloudException extends Exception {
    public final String code;

    public CloudException(String code, String message) {
        super(message);
        this.code = code;
    }
}
