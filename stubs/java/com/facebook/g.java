// Stand-in for the Facebook SDK's result callback (success, cancel, error).
package com.facebook;

public interface g<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(i error);
}
