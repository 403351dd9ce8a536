/*
 * Dialog counterpart of DaggerCommonFragment, injected by Dagger Android in onCreate and hosting
 * the injector for child fragments. Presenters implementing Presenter are bound to this dialog and
 * seeded from a PresenterBundle stored under "presenter_bundle" in the arguments. This happens
 * before the base class takes them into its lifecycle.
 */
package ru.garvefen.mobilebanksdk.fragments.dagger;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.garratro.android.pdk.presenter.interfaces.CommonPresenter;
import com.garratro.android.pdk.presenter.interfaces.Presenter;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.AndroidSupportInjection;
import dagger.android.support.HasSupportFragmentInjector;

import java.io.Serializable;

import javax.inject.Inject;

import ru.garvefen.mobilebanksdk.DI.PresenterBundle;
import ru.garvefen.mobilebanksdk.fragments.dialogs.PresenterLifecycleDialog;
import ru.garvefen.mobilebanksdk.fragments.dialogs.contract.DialogContract;

public abstract class DaggerPresenterLifecycleDialog extends PresenterLifecycleDialog implements HasSupportFragmentInjector {
    @Inject
    DispatchingAndroidInjector<Fragment> childFragmentInjector;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection precedes super.onCreate so fields are set before the base class's creation
        // logic runs.
        AndroidSupportInjection.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void acceptToLifecycle(DialogContract.Presenter presenter) {
        if (presenter instanceof Presenter) {
            ((Presenter)presenter).attachView(this);
            // Binding and seeding run before super.acceptToLifecycle, so the base class receives a
            // presenter that already has its view and data.
            initPresenter(presenter);
        }
        super.acceptToLifecycle(presenter);
    }

    protected void initPresenter(CommonPresenter presenter) {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }

        // Missing arguments, or a value that is not a PresenterBundle, leave the presenter
        // unseeded.
        Serializable object = arguments.getSerializable("presenter_bundle");

        if (object instanceof PresenterBundle) {
            PresenterBundle presenterBundle = (PresenterBundle)object;
            presenterBundle.setData(presenter);
        }
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        // Null until onCreate has run injection.
        return childFragmentInjector;
    }
}
