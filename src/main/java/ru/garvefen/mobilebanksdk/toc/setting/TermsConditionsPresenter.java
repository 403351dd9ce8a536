/*
 * Loads the terms text from the web service on each resume and on reload, and sends acceptance
 * when the user agrees, reporting every result to the view. The accepted flag is kept in
 * TermsConditionsPreference rather than in this object. shouldAccept decides whether acceptance is
 * required at all. Back presses are intercepted only while acceptance is required and not yet
 * given. Both requests are registered through addSubscription.
 */
package ru.garvefen.mobilebanksdk.toc.setting;

import com.garratro.android.pdk.presenter.dto.MainResponse;
import com.garratro.android.pdk.presenter.interfaces.CommonPresenterAbs;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.toc.TermsConditionsPreference;
import ru.garvefen.mobilebanksdk.toc.net.TermsConditionsWebService;
import ru.garvefen.mobilebanksdk.toc.net.dto.TermsConditionsResponse;

import rx.functions.Action1;

public class TermsConditionsPresenter extends CommonPresenterAbs implements TermsConditionsContract.Presenter {


    private TermsConditionsContract.View view;

    /**
     * When false, the agree action is always hidden and back presses are never intercepted.
     */
    private final boolean shouldAccept;

    TermsConditionsPresenter(TermsConditionsContract.View view, boolean shouldAccept) {
        this.view = view;
        this.shouldAccept = shouldAccept;
    }

    /**
     * Resuming the screen always fetches the text again.
     */
    @Override
    public void onResume() {
        super.onResume();

        requestTermsAndConditionsContent();
    }

    @Override
    public void resetTermsConditionsAcceptState() {
        updateToCAccepted(false);
    }

    @Override
    public boolean handleBackPressed() {

        // With the flag not accepted and shouldAccept true, the confirmation is shown and true is
        // returned so the fragment swallows the back press. Every other combination returns false.
        if (!TermsConditionsPreference.isTermsAndConditionsAccepted() && shouldAccept) {
            view.showTermsAndConditionsConfirmation();
            return true;
        }

        return false;
    }

    @Override
    public void handleAgreeClicked() {
        requestAcceptTermsAndConditions();
    }

    @Override
    public void handleNotAgreeClicked() {
        view.doResignTermsAndConditions();
    }

    @Override
    public void handleReloadClicked() {
        requestTermsAndConditionsContent();
    }

    private void checkIfTermsAndConditionsAccepted() {


        boolean accepted = TermsConditionsPreference.isTermsAndConditionsAccepted();
        // The view receives true, which hides the agree action, when the terms are already
        // accepted or not required. For example, accepted false with shouldAccept false still
        // passes true.
        view.showTermsAndConditionsActions(accepted || !shouldAccept);
    }

    private void requestTermsAndConditionsContent() {

        view.showProgress(null);
        // retry(1L) resubscribes once after an error, so the error branch runs only after two
        // failed attempts.
        addSubscription(TermsConditionsWebService.getTermsAndConditionsRequest()
                .retry(1L)
                .subscribe(new Action1<TermsConditionsResponse>() {
                    @Override
                    public void call(TermsConditionsResponse response) {
                        // The text is shown first, then the menu state, then the progress
                        // indicator is hidden.
                        view.displayTermsAndConditions(response.getText());
                        checkIfTermsAndConditionsAccepted();
                        view.hideProgress();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The menu is switched to the reload item before the error handler reports
                        // the failure.
                        view.displayReloadTermsAndConditions();
                        view.hideProgress();
                        view.getErrorHandler().handle(throwable);
                    }
                }));
    }

    private void requestAcceptTermsAndConditions() {

        view.showProgress(null);
        addSubscription(TermsConditionsWebService.acceptTermsAndConditionsRequest()
                .retry(1L)
                .subscribe(new Action1<MainResponse>() {
                    @Override
                    public void call(MainResponse response) {
                        // The flag is stored before the view reacts, so a later back press is not
                        // intercepted. doAcceptTermsConditions runs last because it may pop this
                        // screen.
                        updateToCAccepted(true);
                        view.showTermsAndConditionsActions(true);
                        view.hideProgress();
                        view.doAcceptTermsConditions();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        // On failure the stored flag and the menu stay as they were, so the user
                        // can try agreeing again.
                        view.showErrorMessage(R.string.toc_accept_failured);
                        view.hideProgress();
                    }
                }));

    }

    private void updateToCAccepted(boolean accepted) {
        TermsConditionsPreference.updateTermsAndConditionsAccepted(accepted);
    }

}
