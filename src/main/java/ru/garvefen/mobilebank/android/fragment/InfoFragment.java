/*
 * Loads an info page into the inherited web view: once the view exists it shows a progress dialog,
 * asks WebService for the about data and, on success with an address, passes that address and the
 * dialog to loadUrl. The request callbacks and the stop logic share progressDialog and
 * getAboutSubscription. onStop records whether the request was still running, then cancels the
 * dialog and the subscription, and onStart starts the request again only if it was cut short.
 */
package ru.garvefen.mobilebank.android.fragment;

import android.os.Bundle;
import android.view.View;

import com.garratro.android.pdk.presenter.helpers.DialogHelper;
import com.garratro.android.pdk.presenter.view.ProgressDialog;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebanksdk.dto.response.AboutResponse;
import ru.garvefen.mobilebanksdk.fragments.WebViewFragment;
import ru.garvefen.mobilebanksdk.net.WebService;

import rx.Subscription;
import rx.functions.Action1;

public class InfoFragment extends WebViewFragment {

    ProgressDialog progressDialog;
    @SuppressWarnings("NullableProblems")
    Subscription getAboutSubscription;
    boolean requestInterrupted;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.info);
        // Cleared here so the onStart that follows view creation does not start a second request
        // on top of the one getContacts starts below.
        requestInterrupted = false;
        getContacts();
    }

    private void getContacts() {
        // A new dialog is made on each call and replaces the field, so cancelCurrentProgress
        // always cancels the latest one.
        progressDialog = DialogHelper.getProgressDialog(getContext());
        progressDialog.show();
        // On success with an address the dialog is passed to loadUrl rather than dismissed here;
        // otherwise it is dismissed, before the error is handled on failure or error.
        getAboutSubscription = WebService.getAboutRequest().subscribe(new Action1<AboutResponse>() {
            @Override
            public void call(AboutResponse aboutResponse) {
                if (aboutResponse.isSuccess()) {
                    if (aboutResponse.getUrl() != null) {
                        loadUrl(aboutResponse.getUrl(), progressDialog);
                    } else {
                        progressDialog.dismiss();
                    }
                } else {
                    progressDialog.dismiss();
                    errorHandler.handle(aboutResponse);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                progressDialog.dismiss();
                errorHandler.handle(throwable);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        if (requestInterrupted) {
            // Reset before retrying, so the next onStop works the flag out again from the new
            // subscription.
            requestInterrupted = false;
            getContacts();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // getContacts runs from onViewCreated; a request cut short by a stop is started again
        // in onStart when the fragment returns.
        requestInterrupted = getAboutSubscription != null && !getAboutSubscription.isUnsubscribed();
        // This must run after the flag is computed; unsubscribing first would make isUnsubscribed
        // true and the interrupted request would never be retried.
        cancelCurrentProgress();
    }

    private void cancelCurrentProgress() {
        if (progressDialog != null) {
            progressDialog.cancel();
            // Nulled so a later stop skips the dialog that is already cancelled.
            progressDialog = null;
        }
        if (getAboutSubscription != null) {
            getAboutSubscription.unsubscribe();
        }
    }
}
