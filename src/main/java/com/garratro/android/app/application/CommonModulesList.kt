/*
 * Assembles the default module set as a ModulesList subclass whose constructor receives a mutable
 * list of module instances and view factory users. It holds the main module, login, material,
 * simple and wallet input factory users, three output factory users, the cache eraser, the five
 * operation-confirmation modules, transaction notifications, fingerprint confirmation, the FPE
 * module with its input factory, bank point types, and the phone book module with its storage
 * selector.
 */
package com.garratro.android.app.application

import com.garratro.android.module.fpe.FPEModule
import com.garratro.android.module.fpe.input.FPEInputViewFactory
import com.garratro.android.module.phonebook.CommonPhoneBookModule
import com.garratro.android.module.phonebook.storage.PhoneStorageSelector
import com.garratro.inputs.views.input.CommonInputViewFactoryList
import com.garratro.outputs.CommonOutputViewFactoryList
import ru.garvefen.mobilebank.android.modulity.facilities.TransactionNotificationModule
import ru.garvefen.mobilebank.android.modulity.module.CommonBankPointTypeList
import ru.garvefen.mobilebank.android.modulity.module.MainModule
import ru.garvefen.mobilebanksdk.modulity.ModulesList
import ru.garvefen.mobilebanksdk.modulity.module.ModuleAgreementOpConfirmation
import ru.garvefen.mobilebanksdk.modulity.module.ModuleOtpEmailOpConfirmation
import ru.garvefen.mobilebanksdk.modulity.module.ModuleOtpOpConfirmation
import ru.garvefen.mobilebanksdk.modulity.module.ModulePasswordOpConfirmation
import ru.garvefen.mobilebanksdk.modulity.module.ModuleScratchCodeOpConfirmation
import ru.garvefen.mobilebanksdk.net.cache.CacheEraserModule
import ru.garvefen.module.fingerprint.FingerPrintConfirmationModule

/**
 * Each entry created with a constructor call is a new object for every CommonModulesList instance.
 */
class CommonModulesList : ModulesList(
        mutableListOf(
                MainModule(),
                CommonInputViewFactoryList.loginInputViewFactoryUser,
                CommonInputViewFactoryList.materialInputViewFactoryUser,
                CommonInputViewFactoryList.materialLoginInputViewFactoryUser,
                CommonInputViewFactoryList.simpleInputViewFactoryUser,
                CommonInputViewFactoryList.walletLoginInputViewFactoryUser,
                CommonOutputViewFactoryList.simpleOutputFactoryUser,
                CommonOutputViewFactoryList.materialOutputFactoryUser,
                CommonOutputViewFactoryList.secondaryInformationOutputFactoryUser,
                CacheEraserModule(),
                ModuleAgreementOpConfirmation(),
                ModuleOtpEmailOpConfirmation(),
                ModuleOtpOpConfirmation(),
                ModulePasswordOpConfirmation(),
                ModuleScratchCodeOpConfirmation(),
                TransactionNotificationModule(),
                FingerPrintConfirmationModule(),
                FPEModule(),
                FPEInputViewFactory.createInstance(),
                CommonBankPointTypeList(),

                CommonPhoneBookModule(),
                PhoneStorageSelector()
        )
)
