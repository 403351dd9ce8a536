/*
 * Base presenter that gathers Rx subscriptions in one composite and unsubscribes them when the
 * view is destroyed or on request. All other lifecycle hooks do nothing, and onBackPressed never
 * consumes the press.
 */
package com.garratro.android.pdk.presenter.interfaces;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class CommonPresenterAbs implements CommonPresenter {

    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    @Override
    public void onViewCreated() {

    }

    @Override
    public void onDestroyView() {
        // The composite is not replaced here, so any subscription added after this point is
        // unsubscribed as soon as it is added.
        compositeSubscription.unsubscribe();
    }

    @Override
    public void addSubscription(Subscription s) {
        compositeSubscription.add(s);
    }

    @Override
    public void unsubscribeCurrentSubscriptions() {
        compositeSubscription.unsubscribe();
        // An unsubscribed CompositeSubscription unsubscribes anything added to it later, so a
        // fresh one is needed for later subscriptions to stay active.
        compositeSubscription = new CompositeSubscription();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
