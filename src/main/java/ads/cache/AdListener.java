/*
 * Callbacks through which an ads.cache ad reports each stage of its life to the mediation side.
 */
package ads.cache;

/**
 * Told what becomes of an ad of ads.cache; the mediation SDK hands one in.
 */
public interface AdListener {

    void onLoaded();

    void onReady();

    void onFailed();

    void onError();

    void onClick();

    void onClosed();

    void onRewarded();
}
