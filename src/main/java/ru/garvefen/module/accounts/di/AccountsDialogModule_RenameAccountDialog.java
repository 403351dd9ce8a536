/*
 * Dagger module that registers a PerFragment subcomponent for RenameAccountDialog, so
 * dagger.android can inject that dialog with the bindings of RenameAccountDialogPresenterModule.
 * The subcomponent's factory goes into the injector-factory map under the dialog's class key, and
 * scoped bindings are shared only within one subcomponent instance.
 */
package ru.garvefen.module.accounts.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ru.garvefen.mobilebanksdk.DI.PerFragment;
import ru.garvefen.module.accounts.fragments.dialogs.RenameAccountDialog;
import ru.garvefen.module.accounts.mvp.RenameAccountDialogPresenterModule;

@dagger.Module(subcomponents = AccountsDialogModule_RenameAccountDialog.RenameAccountDialogSubcomponent.class)
public abstract class AccountsDialogModule_RenameAccountDialog {

    /**
     * Never instantiated; the class only carries Dagger declarations.
     */
    private AccountsDialogModule_RenameAccountDialog() {}

    /**
     * Binds the subcomponent factory as the injector factory for RenameAccountDialog.
     */
    @Binds
    @IntoMap
    @ClassKey(RenameAccountDialog.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            RenameAccountDialogSubcomponent.Factory factory);

    @PerFragment
    @Subcomponent(modules = RenameAccountDialogPresenterModule.class)
    public interface RenameAccountDialogSubcomponent extends AndroidInjector<RenameAccountDialog> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<RenameAccountDialog> {}
    }
}
