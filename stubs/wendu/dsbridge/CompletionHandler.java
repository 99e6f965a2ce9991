// Stand-in for the DSBridge library's wendu.dsbridge.CompletionHandler (not served): the answer a
// native bridge method gives back to the page's JavaScript call.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();

    void setProgressData(T value);
}
