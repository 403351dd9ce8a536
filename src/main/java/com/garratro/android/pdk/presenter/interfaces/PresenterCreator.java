/*
 * Serializable factory that builds a presenter bound to the given view.
 */
package com.garratro.android.pdk.presenter.interfaces;

import java.io.Serializable;

public interface PresenterCreator<Presenter extends CommonPresenter, View extends CommonView> extends Serializable {

    Presenter create(View view);
}
