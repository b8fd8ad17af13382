// Stand-in for the MobSDK core (com.mob), not served by any registry: the result of an operation.
package com.mob;

public interface OperationCallback<T> {
    void onComplete(T data);

    void onFailure(Throwable t);
}
