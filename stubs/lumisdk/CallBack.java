// Stand-in for lumisdk.CallBack of the vendor's native gateway SDK (lumisdk), which no registry serves.
package lumisdk;

/**
 * The result of an asynchronous SDK call.
 */
public interface CallBack {

    void onFaied(long code, String message);

    void onSuccess(String message);
}
