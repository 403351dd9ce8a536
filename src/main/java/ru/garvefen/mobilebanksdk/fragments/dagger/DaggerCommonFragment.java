/*
 * Fragment base that is injected by Dagger Android when it attaches and hosts the injector for its
 * child fragments. Presenters implementing Presenter are bound to this view and seeded from a
 * PresenterBundle in the arguments. This happens before the base class takes them into its
 * lifecycle.
 */
package ru.garvefen.mobilebanksdk.fragments.dagger;

import android.content.Context;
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
import ru.garvefen.mobilebanksdk.commonview.CommonMBFragment;

public abstract class DaggerCommonFragment extends CommonMBFragment implements HasSupportFragmentInjector {
    @Inject
    DispatchingAndroidInjector<Fragment> childFragmentInjector;

    @Override
    public void onAttach(Context activity) {
        // Injection precedes super.onAttach so injected fields are set before any base attach
        // logic runs.
        AndroidSupportInjection.inject(this);
        super.onAttach(activity);
    }

    @Override
    protected void acceptToLifecycle(CommonPresenter presenter) {
        if (presenter instanceof Presenter) {
            ((Presenter)presenter).attachView(this);
            // Binding and seeding happen before super.acceptToLifecycle, so the presenter already
            // has its view and data when the base class handles it.
            initPresenter(presenter);
        }
        super.acceptToLifecycle(presenter);
    }

    protected void initPresenter(CommonPresenter presenter) {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }

        // Missing arguments, or a value under "presenter_bundle" that is not a PresenterBundle,
        // leave the presenter unseeded.
        Serializable object = arguments.getSerializable("presenter_bundle");

        if (object instanceof PresenterBundle) {
            PresenterBundle presenterBundle = (PresenterBundle)object;
            presenterBundle.setData(presenter);
        }
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        // Null until onAttach has injected this fragment.
        return childFragmentInjector;
    }
}
