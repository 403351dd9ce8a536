/*
 * Supplies the modules this application runs with to the ModulesManager base class. The injected
 * login manager is passed to registerModules once, while the object is being constructed. The
 * other modules are built in createModulesList instead, as new no-argument instances plus a new
 * AlpModulesList. Because the constructor carries Inject, the dependency graph creates the manager
 * and provides the login manager, and ModulesManagerImpl_Factory is the code that calls it.
 */
package com.garratro.android;

import com.garratro.android.module.purchases.qr.QrPurchasesModule;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import ru.garvefen.mobilebank.android.common.LanguageSettingsListItemUser;
import ru.garvefen.mobilebank.android.modulity.CommonBranchSelector;
import ru.garvefen.mobilebank.android.modulity.CommonEnrollmentStepFactory;
import ru.garvefen.mobilebank.android.modulity.CommonPassResetStepModule;
import ru.garvefen.mobilebank.android.modulity.facilities.NewsModule;
import ru.garvefen.mobilebank.android.modulity.facilities.OffersModule;
import ru.garvefen.mobilebank.android.modulity.facilities.TemplatesModule;
import ru.garvefen.mobilebank.android.modulity.facilities.TransfersModule;
import ru.garvefen.mobilebank.android.modulity.facilities.settingslist.AlpSettingsListUser;
import ru.garvefen.mobilebank.android.modulity.facilities.sourceSelector.BasicStorageSelector;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.list.AlpTransfersList;
import ru.garvefen.mobilebank.android.modulity.module.WelcomeEnrollmentEnterModule;
import ru.garvefen.mobilebanksdk.modulity.ModulesList;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.module.accounts.AccountHistoryStorageSelectorUser;
import ru.garvefen.module.accounts.AccountStorageSelectorUser;
import ru.garvefen.module.accounts.AccountsModule;
import ru.garvefen.module.applications.fixed.AlpApplicationList;
import ru.garvefen.module.applications.fixed.StaticApplicationModule;
import ru.garvefen.module.applications.fixed.applications.Module500DisputeForTransactionOnlyCards;
import ru.garvefen.module.bank.alp.AlpBankPointTypeList;
import ru.garvefen.module.bank.alp.AlpCardlessModule;
import ru.garvefen.module.bank.alp.AlpModule;
import ru.garvefen.module.bank.alp.ZakatQrPurchasesModule;
import ru.garvefen.module.bank.alp.menu.AlpMainMenuUser;
import ru.garvefen.module.bank.alp.modulity.AlpMessagesModule;
import ru.garvefen.module.bank.alp.modulity.login.AlpBasicLoginManager;
import ru.garvefen.module.bank.alp.modulity.login.AlpLoginEnterModule;
import ru.garvefen.module.cards.CardHistoryStorageSelectorUser;
import ru.garvefen.module.cards.CardStorageSelectorUser;
import ru.garvefen.module.cards.CardsModule;
import ru.garvefen.module.cards.LinkedAccountsHistoryStorageSelectorUser;
import ru.garvefen.module.cards.LinkedAccountsStorageSelectorUser;
import ru.garvefen.module.cards.di.BasicCardInflaterUser;
import ru.garvefen.module.components.payment.PaymentModule;

/**
 * Only construction and the list of modules are specialised here; all other module handling is
 * inherited from ModulesManager.
 */
public class ModulesManagerImpl extends ModulesManager {

    /**
     * The dependency graph supplies the AlpBasicLoginManager, so this class never creates one
     * itself; ModulesManagerImpl_Factory.newInstance is where this constructor gets called.
     */
    @Inject
    public ModulesManagerImpl(AlpBasicLoginManager loginManager) {
        // The explicit Object type argument makes Arrays.asList build a List<Object> instead of a
        // List<AlpBasicLoginManager>, so the one-element list holds plain objects like the rest of
        // the module list.
        registerModules(Arrays.<Object>asList(
                loginManager
        ));
    }

    /**
     * Unlike the login manager, none of these entries comes from injection, and every call to this
     * method creates a fresh instance of each one.
     */
    @Override
    protected List<Object> createModulesList() {
        // The first addAll receives the fixed instances in the order written, a second addAll
        // receives a new AlpModulesList, and toList produces the List<Object> this method must
        // return.
        return new ModulesList()
                .addAll(
                        new CardsModule(),
                        new CardHistoryStorageSelectorUser(),
                        new LinkedAccountsHistoryStorageSelectorUser(),
                        new CardStorageSelectorUser(),
                        new BasicCardInflaterUser(),
                        new LinkedAccountsStorageSelectorUser(),
                        new PaymentModule(),
                        new TransfersModule(),
                        new AlpTransfersList(),
                        new TemplatesModule(),
                        new AccountsModule(),
                        new AccountStorageSelectorUser(),
                        new AccountHistoryStorageSelectorUser(),
                        new BasicStorageSelector(),
                        new AlpMessagesModule(),
                        new CommonBranchSelector(),
                        new LanguageSettingsListItemUser(),
                        new AlpLoginEnterModule(),
                        new WelcomeEnrollmentEnterModule(),
                        new StaticApplicationModule(),
                        new AlpApplicationList(),
                        new AlpSettingsListUser(),
                        new AlpMainMenuUser(),
                        new Module500DisputeForTransactionOnlyCards(),
                        new AlpModule(),
                        new OffersModule(),
                        new NewsModule(),
                        new QrPurchasesModule(),
                        new CommonEnrollmentStepFactory(),
                        new CommonPassResetStepModule(),
                        new AlpCardlessModule(),
                        new AlpBankPointTypeList(),
                        new ZakatQrPurchasesModule()
                )
                .addAll(new AlpModulesList())
                .toList();
    }
}
