/*
 * Decides whether an account may be used by a money storage entry by applying the entry's filters
 * in turn and returning false at the first one that fails. Access attributes are checked for every
 * account. Loyalty accounts then go to isAllowedLoyalty, which filters on the loyalty currency
 * kind and ends with the entry's loyalty flag. Other accounts are filtered by currency lists,
 * account types, the debit requirement and a balance predicate. The class is open and
 * Serializable, so subclasses can override isAllowed and instances can travel inside serialized
 * objects.
 */
package ru.garvefen.mobilebanksdk.helpers

import com.garratro.inputs.dto.AccessAttributesOwner
import java.io.Serializable
import ru.garvefen.mobilebanksdk.dto.item.Account
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry

open class AccountStorageValidator : Serializable {

    open fun isAllowed(moneyStorageEntry: MoneyStorageEntry, account: Account): Boolean {
        // An entry that allows no kind of account rejects every account before any account field
        // is read.
        if (!moneyStorageEntry.isAccountsAllowed && !moneyStorageEntry.isLinkedAccountsAllowed && !moneyStorageEntry.isLoyaltyAccountsAllowed) return false
        // The account is cast to AccessAttributesOwner, and the entry's attributes are spread as
        // varargs.
        if (moneyStorageEntry.accessAttributes != null && AccessAttributesHelper.isNotAllowed(
                account as AccessAttributesOwner,
                *moneyStorageEntry.accessAttributes!!.toTypedArray()
            )
        )
            return false

        // Loyalty accounts skip the currency, type, debit and balance checks below.
        if (account.type === Account.Type.LOYALTY) return isAllowedLoyalty(moneyStorageEntry, account)
        // Non-loyalty accounts need plain or linked accounts allowed; an entry that allows only
        // loyalty accounts rejects them here.
        if (!moneyStorageEntry.isAccountsAllowed && !moneyStorageEntry.isLinkedAccountsAllowed) return false

        // A null or empty currencies list accepts any currency; a non-empty list must contain the
        // account's identified currency.
        if (moneyStorageEntry.currencies != null && moneyStorageEntry.currencies!!.isNotEmpty()) {
            if (!moneyStorageEntry.currencies!!.contains(Currency.identify(account.currency))) return false
        }
        if (moneyStorageEntry.excludedCurrencies != null) {
            if (moneyStorageEntry.excludedCurrencies!!.contains(Currency.identify(account.currency))) return false
        }
        // A null type list, or one containing ALL_FINANCE, accepts every type. Otherwise CHECKING,
        // DEPOSIT and CREDIT must be listed, a null type needs OTHER, and types not named in the
        // when pass.
        if (moneyStorageEntry.getAccountTypes() != null) {
            if (!moneyStorageEntry.getAccountTypes()!!.contains(MoneyStorageEntry.AccountType.ALL_FINANCE)) {
                when (account.type) {
                    Account.Type.CHECKING -> if (!moneyStorageEntry.getAccountTypes()!!.contains(
                            MoneyStorageEntry.AccountType.CHECKING
                        )
                    ) return false
                    Account.Type.DEPOSIT -> if (!moneyStorageEntry.getAccountTypes()!!.contains(
                            MoneyStorageEntry.AccountType.DEPOSIT
                        )
                    ) return false
                    Account.Type.CREDIT -> if (!moneyStorageEntry.getAccountTypes()!!.contains(
                            MoneyStorageEntry.AccountType.CREDIT
                        )
                    ) return false
                    null -> if (!moneyStorageEntry.getAccountTypes()!!.contains(
                            MoneyStorageEntry.AccountType.OTHER
                        )
                    ) return false
                    else -> {}
                }
            }
        }

        // The debit check applies only when the entry requires debit; then the account must allow
        // it.
        if (moneyStorageEntry.isDebitAllowed && !account.isDebitAllowed) return false

        val balancePredicate = moneyStorageEntry.balancePredicate
        // Without a predicate, any balance passes.
        if (balancePredicate != null && !balancePredicate.test(account.balance)) return false

        return true
    }

    private fun isAllowedLoyalty(moneyStorageEntry: MoneyStorageEntry, account: Account): Boolean {
        if (account.type !== Account.Type.LOYALTY) return false


        // This follows the same scheme as account types: a null list or ALL passes. Otherwise MM
        // needs MILES, POINTS is required for MP, UNKNOWN needs OTHER, and any other currency
        // passes.
        if (moneyStorageEntry.getLoyaltyAccountTypes() != null) {
            if (!moneyStorageEntry.getLoyaltyAccountTypes()!!.contains(MoneyStorageEntry.LoyaltyAccountType.ALL)) {
                when (Currency.identify(account.currency)) {
                    Currency.MM -> if (!moneyStorageEntry.getLoyaltyAccountTypes()!!.contains(
                            MoneyStorageEntry.LoyaltyAccountType.MILES
                        )
                    ) return false
                    Currency.MP -> if (!moneyStorageEntry.getLoyaltyAccountTypes()!!.contains(
                            MoneyStorageEntry.LoyaltyAccountType.POINTS
                        )
                    ) return false
                    Currency.UNKNOWN -> if (!moneyStorageEntry.getLoyaltyAccountTypes()!!.contains(
                            MoneyStorageEntry.LoyaltyAccountType.OTHER
                        )
                    ) return false
                    else -> {}
                }
            }
        }

        // Even when the type filters pass, the result is still the entry's loyalty flag.
        return moneyStorageEntry.isLoyaltyAccountsAllowed
    }
}
