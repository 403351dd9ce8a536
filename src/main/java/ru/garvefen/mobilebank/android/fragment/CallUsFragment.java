/*
 * Shows a contacts page in a web view. On view creation it requests the contacts URL behind a
 * progress dialog and loads that URL on success. When the fragment stops, it cancels any in-flight
 * request and remembers it, and the next start issues the request again.
 */
package ru.garvefen.mobilebank.android.fragment;

import android.os.Bundle;
import android.view.View;

import com.garratro.android.pdk.presenter.helpers.DialogHelper;
import com.garratro.android.pdk.presenter.view.ProgressDialog;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebanksdk.dto.response.ContactsResponse;
import ru.garvefen.mobilebanksdk.fragments.WebViewFragment;
import ru.garvefen.mobilebanksdk.net.WebService;

import rx.Subscription;
import rx.functions.Action1;

public class CallUsFragment extends WebViewFragment {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(R.string.call_us);
        // Cleared here so that the onStart following view creation does not issue a second
        // request.
        contactsRequestDropped = false;
        getContacts();
    }

    ProgressDialog progressDialog;
    Subscription getContactsSubscription;
    private boolean contactsRequestDropped;

    private void getContacts() {
        progressDialog = DialogHelper.getProgressDialog(getContext());
        progressDialog.show();

        // Results and errors arrive in these callbacks, and every branch dismisses the dialog
        // except the one that loads a URL.
        getContactsSubscription = WebService.getContactsRequest().subscribe(
                new Action1<ContactsResponse>() {
                    @Override
                    public void call(ContactsResponse response) {
                        if (response.isSuccess()) {
                            String contactUrl = response.getUrl();
                            if (contactUrl != null) {
                                // The dialog is handed over together with the URL instead of being
                                // dismissed here.
                                loadUrl(contactUrl, progressDialog);
                            } else {
                                // A successful response without a URL leaves the page unloaded.
                                progressDialog.dismiss();
                            }
                        } else {
                            progressDialog.dismiss();
                            errorHandler.handle(response);
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        progressDialog.dismiss();
                        errorHandler.handle(throwable);
                    }
                }
        );
    }

    @Override
    public void onStop() {
        super.onStop();

        // True only when a request was subscribed and had not yet finished. It must be read before
        // cancelCurrentProgress unsubscribes.
        contactsRequestDropped = getContactsSubscription != null && !getContactsSubscription.isUnsubscribed();
        cancelCurrentProgress();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (contactsRequestDropped) {
            contactsRequestDropped = false;
            getContacts();
        }
    }

    private void cancelCurrentProgress() {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }

        // Unsubscribing drops any later result, so neither callback runs after the fragment stops.
        if (getContactsSubscription != null) getContactsSubscription.unsubscribe();
    }
}
