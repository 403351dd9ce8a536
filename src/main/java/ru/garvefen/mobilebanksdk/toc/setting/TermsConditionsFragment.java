/*
 * Shows the terms text in a WebView and puts the agree and reload actions in the options menu.
 * newInstance stores the accept callback and where declining leads. onViewCreated binds the
 * WebView first and then builds the presenter, which drives the screen through the contract's View
 * methods. Those methods set isShowAcceptButton and isShowReloadButton and invalidate the menu,
 * and onPrepareOptionsMenu adds or removes items to match. Agreeing pops this fragment and
 * notifies the callback. Declining clears the back stack and goes either to login or to the first
 * registration step.
 */
package ru.garvefen.mobilebanksdk.toc.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.garratro.android.pdk.presenter.helpers.DialogHelper;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.commonview.CommonMBFragment;

public class TermsConditionsFragment extends CommonMBFragment implements TermsConditionsContract.View {

    /**
     * Read in preparePresenter. When the arguments bundle or this key is missing, the value counts
     * as true.
     */
    private static final String ARG_SHOULD_ACCEPT = "arg_should_accept";

    /**
     * The menu item ids are added at runtime and must differ so onOptionsItemSelected can tell the
     * two items apart.
     */
    private static final int MENU_TOC_ACCEPT_ID = 1188676;
    private static final int MENU_TOC_RELOAD_ID = 1188677;

    private WebView tocWebView;
    private TermsConditionsContract.Presenter presenter;
    private TermsConditionsContract.TermsConditionsAcceptCallback acceptCallback;


    /**
     * True only when a non-null callback was given. In that case the stored accepted flag is
     * cleared as the presenter is built, so the user has to accept again.
     */
    private boolean isNeedResetAcceptState = false;
    /**
     * Chooses where declining leads: login when true, the first registration step when false.
     */
    private boolean backToLoginOnCancel = false;

    /**
     * Read by onPrepareOptionsMenu and written by showTermsAndConditionsActions and
     * displayReloadTermsAndConditions.
     */
    private boolean isShowAcceptButton = false;
    private boolean isShowReloadButton = false;


    /**
     * Declining the terms from this instance returns the user to login.
     */
    public static TermsConditionsFragment newInstance(TermsConditionsContract.TermsConditionsAcceptCallback callback) {
        return newInstance(callback, true);
    }

    /**
     * With a null callback the stored accept state is left as it is, and a successful accept has
     * no one to notify.
     */
    public static TermsConditionsFragment newInstance(TermsConditionsContract.TermsConditionsAcceptCallback callback, boolean backToLoginOnCancel) {

        TermsConditionsFragment tocFr = new TermsConditionsFragment();
        tocFr.acceptCallback = callback;
        tocFr.isNeedResetAcceptState = callback != null;
        tocFr.backToLoginOnCancel = backToLoginOnCancel;
        return tocFr;
    }

    /**
     * Passing false makes acceptance optional: the agree item stays hidden and back presses are
     * not intercepted.
     */
    public static Bundle argumentsBundle(boolean shouldAccept) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_SHOULD_ACCEPT, shouldAccept);
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before the presenter exists, so tocWebView is set before any presenter
        // callback reaches the display methods.
        prepareViews(view);
        preparePresenter();
    }

    private void prepareViews(View view) {

        setTitle(R.string.toc_title);
        setHasOptionsMenu(true);

        tocWebView = (WebView) view.findViewById(R.id.web_view);
    }

    private void preparePresenter() {

        Bundle args = getArguments();
        // Acceptance is required unless argumentsBundle(false) was attached.
        boolean shouldAccept = args == null || args.getBoolean(ARG_SHOULD_ACCEPT, true);

        presenter = new TermsConditionsPresenter(this, shouldAccept);

        // The reset runs before the presenter is tied to the lifecycle, so any later check already
        // sees the terms as not accepted.
        if (isNeedResetAcceptState) {
            presenter.resetTermsConditionsAcceptState();
        }

        acceptToLifecycle(presenter);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        if (isShowAcceptButton) {
            // The findItem check stops a second copy of the item being added each time the menu is
            // prepared again.
            if (menu.findItem(MENU_TOC_ACCEPT_ID) == null) {
                menu.add(0, MENU_TOC_ACCEPT_ID, 0, R.string.toc_agree).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }
        } else {
            menu.removeItem(MENU_TOC_ACCEPT_ID);
        }

        if (isShowReloadButton) {
            if (menu.findItem(MENU_TOC_RELOAD_ID) == null) {
                menu.add(0, MENU_TOC_RELOAD_ID, 0, R.string.toc_reload).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }
        } else {
            menu.removeItem(MENU_TOC_RELOAD_ID);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case MENU_TOC_ACCEPT_ID:
                // The agree item only opens the confirmation dialog; the accept request is sent
                // when the dialog's agree button is pressed.
                showTermsAndConditionsConfirmation();
                return true;
            case MENU_TOC_RELOAD_ID:
                presenter.handleReloadClicked();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onBackPressed() {

        // The presenter returns true when it handled the back press by showing the confirmation;
        // otherwise the default back handling runs.
        if (!presenter.handleBackPressed()) {
            return super.onBackPressed();
        }
        return true;
    }

    @Override
    public void displayTermsAndConditions(String text) {
        // The charset goes in the MIME type so the HTML is decoded as UTF-8.
        tocWebView.loadData(text, "text/html;charset=utf-8;", null);
    }

    @Override
    public void displayReloadTermsAndConditions() {

        // Loads null in place of the terms, then switches the menu to show only the reload item.
        displayTermsAndConditions(null);

        isShowAcceptButton = false;
        isShowReloadButton = true;

        // getActivity() is null while the fragment is detached. The flags are still stored, so the
        // next menu preparation uses them.
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void showTermsAndConditionsActions(boolean accepted) {
        // An already accepted state hides the agree item, and the reload item is hidden once
        // content has arrived.
        isShowAcceptButton = !accepted;
        isShowReloadButton = false;

        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void doAcceptTermsConditions() {

        // The fragment is popped before the callback runs, so the callback acts with this screen
        // already removed. Without a callback, nothing happens.
        if (acceptCallback != null) {
            popBackStack();
            acceptCallback.handleTermsConditionsAccepted();
        }
    }

    @Override
    public void doResignTermsAndConditions() {

        if (backToLoginOnCancel) {
            openLogin();
        } else {
            startRegistration();
        }
    }

    @Override
    public void showTermsAndConditionsConfirmation() {

        // Both dialog buttons go through the presenter: agree sends the accept request, and not
        // agree leads to doResignTermsAndConditions.
        DialogHelper.showCancelCustomDialog(getContext(),
                R.string.toc_confirmation_title, R.string.toc_confirmation_content,
                R.string.toc_agree, (dialog, which) -> presenter.handleAgreeClicked(),
                R.string.toc_not_agree, (dialog, which) -> presenter.handleNotAgreeClicked());
    }

    /**
     * Clears the user's authorisation, empties the back stack and runs the "first.step" step.
     * Subclasses may override this.
     */
    protected void startRegistration() {

        BaseBankApplication.getApp().getSdkConfig().getLoginManager().resetUserAuthorisation();
        clearBackStack();
        execute("first.step", null);
    }


    /**
     * Empties the back stack before running "login.step", so back cannot return to the terms
     * screen.
     */
    private void openLogin() {
        clearBackStack();
        execute("login.step", null);
    }

}
