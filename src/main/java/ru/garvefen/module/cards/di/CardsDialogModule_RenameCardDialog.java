/*
 * Registers a per-fragment Dagger subcomponent that injects RenameCardDialog using the bindings of
 * RenameCardDialogPresenterModule. Its factory is bound into the multibound injector map under the
 * dialog's class, which is where dagger.android looks up the injector for a RenameCardDialog.
 */
package ru.garvefen.module.cards.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ru.garvefen.mobilebanksdk.DI.PerFragment;
import ru.garvefen.module.cards.fragments.dialogs.RenameCardDialog;
import ru.garvefen.module.cards.mvp.RenameCardDialogPresenterModule;

@Module(subcomponents = CardsDialogModule_RenameCardDialog.RenameCardDialogSubcomponent.class)
public abstract class CardsDialogModule_RenameCardDialog
{

    private CardsDialogModule_RenameCardDialog()
    {
    }

    /**
     * Dagger supplies the implementation, exposing the subcomponent factory as the map value for
     * this key.
     */
    @Binds
    @IntoMap
    @ClassKey(RenameCardDialog.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            RenameCardDialogSubcomponent.Factory builder
    );

    @PerFragment
    @Subcomponent(modules = RenameCardDialogPresenterModule.class)
    public interface RenameCardDialogSubcomponent extends AndroidInjector<RenameCardDialog>
    {
        @Subcomponent.Factory
        public interface Factory extends AndroidInjector.Factory<RenameCardDialog>
        {
        }
    }
}
