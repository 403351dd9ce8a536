package ru.garvefen.mobilebanksdk.ui.views;

/**
 * Callbacks from Secure3DView; completion can arrive off the UI thread.
 */
public interface Secure3dAuthorizationListener {
    /**
     * Authorization has been started
     *
     * @param w The WebView Object
     */
    void onAuthorizationStarted(Secure3DView w);

    /**
     * Authorization has been completed
     *
     * @param MD    MD value taken from the returned page
     * @param PaRes PaRes value taken from the returned page
     */
    void onAuthorizationCompleted(String MD, String PaRes);
}
