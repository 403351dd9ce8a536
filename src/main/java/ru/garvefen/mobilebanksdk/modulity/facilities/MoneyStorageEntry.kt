/*
 * Holds the optional limits on which money storages may be chosen, filled in through the nested
 * Builder and read through its properties and getters. The Builder writes straight into one entry
 * and create returns that instance, so the builder and the entry share state. Setting card or
 * account lists also turns the matching allowed flag on, and exclude calls act only once that flag
 * is true. isAllowed passes the decision to the PaymentSourceItem, while the map functions convert
 * Card enums to this class's card enums.
 */
package ru.garvefen.mobilebanksdk.modulity.facilities

import java.io.Serializable
import java.math.BigDecimal
import java.util.Arrays
import ru.garvefen.mobilebanksdk.dto.item.Card
import ru.garvefen.mobilebanksdk.helpers.Currency
import ru.garvefen.mobilebanksdk.utils.Predicate

/**
 * Class describing limitations of money storage selection. Any value can be omitted.
 */
open class MoneyStorageEntry : Serializable {

    enum class AccountType : Serializable {
        ALL_FINANCE, CHECKING,
        DEPOSIT, CREDIT, OTHER;

        companion object {
            /**
             * Returns a new array of every constant; excludeAccountTypes starts from it when no
             * account types were set.
             */
            @JvmStatic
            fun ALL() = values()
        }
    }

    enum class CardType : Serializable {
        DEBIT, CREDIT, OTHER;

        companion object {
            /**
             * Also used to size cardTypes and to seed it in excludeCardTypes.
             */
            @JvmStatic
            fun ALL() = values()
        }
    }

    enum class CardCategory : Serializable {
        REGULAR, VIRTUAL, EXTERNAL;

        companion object {
            @JvmStatic
            fun ALL() = values()
        }
    }

    enum class LoyaltyAccountType : Serializable {
        ALL,
        POINTS,
        MILES,
        OTHER
    }

    enum class OtherAccountType : Serializable {
        ACCOUNT_NUMBER,
        EXTERNAL_ACCOUNT_NUMBER,
        CARD_NUMBER
    }

    enum class StorageType : Serializable {
        TARGET,
        SOURCE
    }

    /**
     * Supplies a ready MoneyStorageEntry through get; implementers decide how it is built.
     */
    interface Creator {
        fun get(): MoneyStorageEntry
    }

    /**
     * Both currency lists stay null until the builder sets them; an empty vararg call stores an
     * empty list rather than null.
     */
    var currencies: List<Currency>? = null
    var excludedCurrencies: List<Currency>? = null
    /**
     * Private with private setters and read through getAccountTypes; the nested Builder can still
     * write it because nested classes see the outer class's private members.
     */
    private var accountTypes: List<AccountType>? = null
        private set
    private var cardStatuses: List<Int>? = null
        private set
    private var activatedStatuses: List<Int>? = null
        private set
    private var loyaltyAccountTypes: List<LoyaltyAccountType>? = null
        private set
    /**
     * Starts empty and is mutated in place; the exclude methods treat an empty set as every type
     * before removing.
     */
    val cardTypes: HashSet<CardType> = HashSet(CardType.ALL().size)
    val cardCategories: HashSet<CardCategory> = HashSet(CardCategory.ALL().size)
    var accessAttributes: List<String>? = null
    /**
     * All these flags default to false and change only through Builder calls.
     */
    var isWalletAllowed = false
        private set
    var isLoyaltyAccountsAllowed = false
        private set
    var isCardsAllowed = false
        private set
    var isAccountsAllowed: Boolean = false
        private set
    var isLinkedAccountsAllowed : Boolean = false
        private set
    var isCardManualInputAllowed = false
        private set
    var isAccountManualInputAllowed = false
        private set
    var isByPhoneNumberAllowed = false
        private set
    var phoneNumberPattern: String? = null
        private set
    var phoneNumberInternalMask: String? = null
        private set
    var isDebitAllowed = false
        private set
    var storageType: StorageType? = null
        private set
    /**
     * Stays Int.MAX_VALUE until setAccountNumberMaxLength is called.
     */
    var accountNumberMaxLength: Int = Int.MAX_VALUE
        private set
    var balancePredicate: Predicate<BigDecimal>? = null
        private set

    /**
     * A null item is never allowed; otherwise the item's own isAllowed decides, receiving this
     * entry.
     */
    open fun isAllowed(payment: PaymentSourceItem?): Boolean {
        if (payment == null) {
            return false
        }
        return payment.isAllowed(this)
    }

    /**
     * Fluently constructs an instance of the domain class
     * [MoneyStorageEntry].
     * All entry properties are not mandatory. An
     * empty object
     * can be created.
     */
    class Builder(private val entry: MoneyStorageEntry = MoneyStorageEntry()) {
        /**
         * Replaces any earlier account list instead of appending, exactly like setAccountTypes,
         * and switches accounts on.
         */
        fun addAccountTypes(vararg accountTypes: AccountType): Builder {
            entry.accountTypes = accountTypes.toList()
            entry.isAccountsAllowed = true
            return this
        }

        /**
         * Does nothing while accounts are off. Otherwise it removes the given types from the
         * current list or, if there is none, from all types: excluding CREDIT with no prior list
         * leaves ALL_FINANCE, CHECKING, DEPOSIT, OTHER. Excluding every type stores an empty list
         * while accounts stay allowed.
         */
        fun excludeAccountTypes(vararg accountTypes: AccountType): Builder {
            if (!entry.isAccountsAllowed) {
                return this
            }
            val exclusions = accountTypes.toList()
            val allowedTypes = entry.accountTypes ?: AccountType.ALL().toList()
            val newAllowedTypes = allowedTypes.filter { !exclusions.contains(it) } //not contains
            val arrays = newAllowedTypes.toTypedArray()
            addAccountTypes(*arrays)
            return this
        }

        /**
         * Unlike addAccountTypes this accumulates: duplicates collapse in the set, and cards are
         * switched on.
         */
        fun addCardTypes(vararg cardTypes: CardType): Builder {
            entry.cardTypes.addAll(cardTypes)
            entry.isCardsAllowed = true
            return this
        }

        /**
         * Does nothing while cards are off. An empty set is first filled with all types, so
         * excluding CREDIT from nothing gives DEBIT and OTHER; a non-empty set only loses the
         * listed types.
         */
        fun excludeCardTypes(vararg cardTypes: CardType): Builder {
            if (!entry.isCardsAllowed) {
                return this
            }
            if (entry.cardTypes.isEmpty()) {
                addCardTypes(*CardType.ALL())
            }
            entry.cardTypes.removeAll(cardTypes.toList())
            return this
        }

        fun addCardCategories(vararg cardCategories: CardCategory): Builder {
            entry.cardCategories.addAll(cardCategories)
            entry.isCardsAllowed = true
            return this
        }

        /**
         * Same pattern as excludeCardTypes: excluding VIRTUAL from an empty set leaves REGULAR and
         * EXTERNAL.
         */
        fun excludeCardCategories(vararg cardCategories: CardCategory): Builder {
            if (!entry.isCardsAllowed) {
                return this
            }
            if (entry.cardCategories.isEmpty()) {
                addCardCategories(*CardCategory.ALL())
            }
            entry.cardCategories.removeAll(cardCategories.toList())
            return this
        }

        /**
         * Replaces the status list, whose Int values the Card.Status annotation limits, and
         * switches cards on.
         */
        fun setCardStatuses(@Card.Status vararg cardStatuses: Int): Builder {
            entry.cardStatuses = cardStatuses.toList()
            entry.isCardsAllowed = true
            return this
        }

        fun setActivatedStatuses(@Card.ActivatedStatus vararg activatedStatuses: Int): Builder {
            entry.activatedStatuses = activatedStatuses.toList()
            entry.isCardsAllowed = true
            return this
        }

        fun setAccountTypes(vararg accountTypes: AccountType): Builder {
            entry.accountTypes = accountTypes.toList()
            entry.isAccountsAllowed = true
            return this
        }

        fun setLoyaltyAccountTypes(vararg loyaltyAccountTypes: LoyaltyAccountType): Builder {
            entry.loyaltyAccountTypes = loyaltyAccountTypes.toList()
            entry.isLoyaltyAccountsAllowed = true
            return this
        }

        fun setAccessAttributes(vararg accessAttributes: String): Builder {
            entry.accessAttributes = accessAttributes.toList()
            return this
        }

        /**
         * Switching cards off keeps the stored types and statuses but turns later exclude calls
         * into no-ops; any add or set call for cards turns them back on.
         */
        fun setCardsAllowed(isAllowed: Boolean): Builder {
            entry.isCardsAllowed = isAllowed
            return this
        }

        /**
         * Turning accounts off likewise makes excludeAccountTypes a no-op until an account list is
         * set again.
         */
        fun setAccountsAllowed(isAllowed: Boolean): Builder {
            entry.isAccountsAllowed = isAllowed
            return this
        }

        fun setLoyaltyAccountsAllowed(isAllowed: Boolean): Builder {
            entry.isLoyaltyAccountsAllowed = isAllowed
            return this
        }

        fun setLinkedAccountsAllowed(isAllowed: Boolean): Builder {
            entry.isLinkedAccountsAllowed = isAllowed
            return this
        }

        /**
         * Arrays.asList gives a fixed-size list backed by the vararg array.
         */
        fun setCurrencies(vararg currencies: Currency): Builder {
            entry.currencies = Arrays.asList(*currencies)
            return this
        }

        fun excludeCurrencies(vararg currencies: Currency): Builder {
            entry.excludedCurrencies = currencies.toList()
            return this
        }

        fun setWalletsAllowed(isAllowed: Boolean): Builder {
            entry.isWalletAllowed = isAllowed
            return this
        }

        fun setCardManualInputAllowed(isAllowed: Boolean): Builder {
            entry.isCardManualInputAllowed = isAllowed
            return this
        }

        fun setIsDebitAllowed(isDebitAllowed: Boolean): Builder {
            entry.isDebitAllowed = isDebitAllowed
            return this
        }

        fun setBalancePredicate(balancePredicate: Predicate<BigDecimal>): Builder {
            entry.balancePredicate = balancePredicate
            return this
        }

        /**
         * Returns Unit rather than the Builder, so it cannot sit in the middle of a call chain;
         * setStorageType behaves the same.
         */
        fun setAccountNumberMaxLength(accountNumberMaxLength: Int) {
            entry.accountNumberMaxLength = accountNumberMaxLength
        }

        fun setStorageType(storageType: StorageType) {
            entry.storageType = storageType
        }

        fun setAccountManualInput(accountManualInput: Boolean): Builder {
            entry.isAccountManualInputAllowed = accountManualInput
            return this
        }

        /**
         * Writes the same flag as setCardManualInputAllowed, so whichever runs last wins.
         */
        fun setCardManualInput(cardManualInput: Boolean): Builder {
            entry.isCardManualInputAllowed = cardManualInput
            return this
        }

        fun setByPhoneNumberAllowed(isByPhoneNumberAllowed: Boolean): Builder {
            entry.isByPhoneNumberAllowed = isByPhoneNumberAllowed
            return this
        }

        fun setPhoneNumberInternalMask(phoneNumberInternalMask: String): Builder {
            entry.phoneNumberInternalMask = phoneNumberInternalMask
            return this
        }

        fun setPhoneNumberPattern(phoneNumberPattern: String?): Builder {
            entry.phoneNumberPattern = phoneNumberPattern
            return this
        }

        /**
         * Returns the same instance the builder has been writing to, not a copy; passing an
         * existing entry to the Builder constructor lets it be edited in place.
         */
        fun create(): MoneyStorageEntry {
            return entry
        }
    }

    fun getAccountTypes(): List<AccountType>? {
        return accountTypes
    }

    fun getCardStatuses(): List<Int>? {
        return cardStatuses
    }

    fun getActivatedStatuses(): List<Int>? {
        return activatedStatuses
    }

    fun getLoyaltyAccountTypes(): List<LoyaltyAccountType>? {
        return loyaltyAccountTypes
    }

    /**
     * Null and UNKNOWN both map to OTHER; the when covers every Card.Type constant, so it needs no
     * else branch.
     */
    fun map(type: Card.Type?): CardType {
        if (type == null) {
            return CardType.OTHER
        }
        return when (type) {
            Card.Type.UNKNOWN -> CardType.OTHER
            Card.Type.CREDIT -> CardType.CREDIT
            Card.Type.DEBIT -> CardType.DEBIT
        }
    }

    /**
     * Null falls back to REGULAR.
     */
    fun map(category: Card.Category?): CardCategory {
        if (category == null) {
            return CardCategory.REGULAR
        }
        return when (category) {
            Card.Category.EXTERNAL -> CardCategory.EXTERNAL
            Card.Category.VIRTUAL -> CardCategory.VIRTUAL
            Card.Category.REGULAR -> CardCategory.REGULAR
        }
    }
}
