// Stand-in for the Vungle ads SDK's InitCallback: told how initialisation went.
package com.vungle.warren;

public interface InitCallback {
    void onSuccess();

    void onError(Throwable throwable);

    void onAutoCacheAdAvailable(String placementId);
}
