/*
 * Base activity for navigation-drawer screens that use Dagger Android. It injects itself before
 * the parent's `onCreate` runs. It exposes two dispatching injectors so that framework and support
 * fragments it hosts can be injected. Presenters that implement `Presenter` are attached to this
 * activity and seeded from an intent extra before the parent lifecycle handling.
 */
package ru.garvefen.mobilebanksdk.activity.common.dagger;

import android.app.Fragment;
import android.os.Bundle;

import com.garratro.android.pdk.presenter.interfaces.CommonPresenter;
import com.garratro.android.pdk.presenter.interfaces.Presenter;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasFragmentInjector;
import dagger.android.support.HasSupportFragmentInjector;

import java.io.Serializable;

import javax.inject.Inject;

import ru.garvefen.mobilebanksdk.DI.PresenterBundle;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;

public abstract class DaggerNavigationDrawerActivity extends NavigationDrawerActivity implements HasFragmentInjector, HasSupportFragmentInjector {

    @Inject
    DispatchingAndroidInjector<androidx.fragment.app.Fragment> supportFragmentInjector;
    @Inject
    DispatchingAndroidInjector<Fragment> frameworkFragmentInjector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before `super.onCreate`, so fragments restored during the parent's
        // `onCreate` can already find both injectors.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void acceptToLifecycle(CommonPresenter commonPresenter) {
        // Only `Presenter` instances are attached and initialised. Other `CommonPresenter` types
        // go straight to the parent handling.
        if (commonPresenter instanceof Presenter) {
            ((Presenter) commonPresenter).attachView(this);
            initPresenter(commonPresenter);
        }
        super.acceptToLifecycle(commonPresenter);
    }

    protected void initPresenter(CommonPresenter commonPresenter) {
        // Reads the "presenter_bundle" extra. If it is absent or of another type, the presenter is
        // left as is.
        Serializable extra = getIntent().getSerializableExtra("presenter_bundle");
        if (extra instanceof PresenterBundle) {
            PresenterBundle presenterBundle = (PresenterBundle) extra;
            presenterBundle.setData(commonPresenter);
        }
    }

    @Override
    public AndroidInjector<androidx.fragment.app.Fragment> supportFragmentInjector() {
        return supportFragmentInjector;
    }

    @Override
    public AndroidInjector<Fragment> fragmentInjector() {
        return frameworkFragmentInjector;
    }
}
