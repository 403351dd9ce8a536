/*
 * Shows a web page whose URL is given at creation: newInstance stores it in the argument bundle,
 * and onViewCreated passes it to the inherited loadUrl.
 */
package ru.garvefen.mobilebank.android.fragment;

import android.os.Bundle;
import android.view.View;

import ru.garvefen.mobilebanksdk.fragments.WebViewFragment;

public class SimpleWebViewFragment extends WebViewFragment {

    private static final String URL_ARG = "SimpleWebViewFragment.URL_ARG";

    public static SimpleWebViewFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(URL_ARG, url);
        SimpleWebViewFragment fragment = new SimpleWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are kept when the framework recreates the fragment, so the same URL is loaded
        // again each time the view is created.
        loadUrl(getArguments().getString(URL_ARG));
    }
}
