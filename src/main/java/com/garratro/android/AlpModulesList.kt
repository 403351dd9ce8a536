/*
 * Assembles the module set for the Alp build as a ModulesList subclass whose constructor receives
 * one mutable list of module instances and view factory users. The list holds the main module,
 * login, material, simple and wallet input factory users, three output factory users, the cache
 * eraser, five operation-confirmation modules (agreement, OTP by email, OTP, password, scratch
 * code), transaction notifications, fingerprint confirmation, the FPE module with its input
 * factory, bank point types, the phone book module with its storage selector, and the Alp flow
 * user. It matches CommonModulesList except for the login input factory and the added AlpFlowUser.
 */
package com.garratro.android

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
import ru.garvefen.module.bank.alp.AlpFlowUser
import ru.garvefen.module.bank.alp.modulity.inputs.AlpInputViewFactoryList
import ru.garvefen.module.fingerprint.FingerPrintConfirmationModule

/**
 * Every entry built with a constructor call here is a new object for each AlpModulesList instance,
 * and the whole list is handed to ModulesList as a MutableList.
 */
class AlpModulesList : ModulesList(
        mutableListOf(
                MainModule(),
                AlpInputViewFactoryList.getLoginInputViewFactoryUser(),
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
                PhoneStorageSelector(),
                AlpFlowUser()
        )
)
