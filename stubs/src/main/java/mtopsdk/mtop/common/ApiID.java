// Stand-in for the mtop gateway SDK's ApiID: a handle of one asynchronous call.
package mtopsdk.mtop.common;

import java.util.concurrent.Future;

public class ApiID {

    private final Future<?> future;

    public ApiID(Future<?> future) {
        this.future = future;
    }

    public boolean cancelApiCall() {
        return future.cancel(true);
    }
}
