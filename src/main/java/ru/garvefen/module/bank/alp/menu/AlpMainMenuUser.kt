package ru.garvefen.module.bank.alp.menu

import ru.garvefen.mobilebank.android.modulity.facilities.mainmenu.BasicMainMenuUser

/**
 * The alp side menu: the basic entries plus those of the registered MainMenuItemUser modules
 * (cards, accounts, payments, transfers, templates, applications, cardless, QR and zakat QR
 * purchases).
 */
class AlpMainMenuUser : BasicMainMenuUser()
