/*
 * Dagger-enabled variant of CommonOperationListFragment: injection runs on attach, and the
 * injected DispatchingAndroidInjector is handed to child fragments that ask for their injector.
 */
package ru.garvefen.mobilebanksdk.fragments.dagger;

import android.content.Context;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.AndroidSupportInjection;
import dagger.android.support.HasSupportFragmentInjector;

import javax.inject.Inject;

import ru.garvefen.mobilebanksdk.fragments.CommonOperationListFragment;

/**
 * Operation history list that receives its injections from Dagger and serves its child
 * fragments' injector, as DaggerCommonFragment does.
 */
public abstract class DaggerCommonOperationListFragment extends CommonOperationListFragment implements HasSupportFragmentInjector {
    @Inject
    DispatchingAndroidInjector<Fragment> childFragmentInjector;

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach so the injected fields are already set when the
        // superclass's attach code runs.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return childFragmentInjector;
    }
}
