/*
 * Supplies card-backed payment sources to the storage selector framework. Lookups by storage fetch
 * the active cards from CardWebService and wrap the card that matches the storage id. Preset
 * lookups pick the first active card the entry accepts and, when manual input is allowed, fall
 * back to a manual card item. Selection and default-payment screens come from card list fragments.
 * Requests for storage types other than CARD or LINKED_EXTERNAL_CARD return null.
 */
package ru.garvefen.module.cards;

import androidx.fragment.app.Fragment;

import com.garratro.inputs.dto.StorageSelector;
import com.garratro.inputs.dto.StorageSelectorTypes;

import java.util.Arrays;
import java.util.List;

import ru.garvefen.mobilebanksdk.DI.SessionHolder;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.helpers.CardUtils;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorage;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import ru.garvefen.mobilebanksdk.modulity.facilities.PreDefinedMoneyStorages;
import ru.garvefen.mobilebanksdk.modulity.module.PaymentSourceItemSelectionListener;
import ru.garvefen.mobilebanksdk.modulity.module.StorageSelectorUser;
import ru.garvefen.module.cards.fragments.cards.CardsListFragment;
import ru.garvefen.module.cards.fragments.cards.DefaultInstrumentCardsListFragment;
import ru.garvefen.module.cards.net.CardWebService;

import rx.Observable;
import rx.functions.Func1;

public class CardStorageSelectorUser implements StorageSelectorUser {

    /**
     * Cards in the EXTERNAL category become an external item with a new CardStorageValidator;
     * every other category falls through to a plain CardPaymentSourceItem. A null card gives null.
     */
    public static PaymentSourceItem createPaymentSourceItem(Card card) {
        if (card == null) {
            return null;
        }
        switch (card.getCategory()) {
            case EXTERNAL:
                return new ExternalCardPaymentSourceItem(card, new CardStorageValidator());
            default:
        }
        return new CardPaymentSourceItem(card);
    }

    @Override
    public List<StorageSelectorTypes> getTypes() {
        return Arrays.asList(StorageSelectorTypes.CARD, StorageSelectorTypes.LINKED_EXTERNAL_CARD);
    }

    @Override
    public Observable<PaymentSourceItem> getPaymentSourceItem(MoneyStorage moneyStorage) {
        // Unsupported types return null rather than an Observable, so callers must check for null
        // before subscribing.
        if (!getTypes().contains(moneyStorage.getType())) {
            return null;
        }

        // Each emitted list of active cards is searched by the storage id; if the search yields
        // null, the emitted item is null too.
        return CardWebService.getActiveCardsRequest(SessionHolder.getInstance()).map(cards -> CardStorageSelectorUser.createPaymentSourceItem(CardUtils.find(moneyStorage.getId(), cards)));
    }

    @Override
    public Fragment getSelectionListFragment(MoneyStorageEntry entry, boolean isDefaultSending, StorageSelector.Style style) {
        return CardsListFragment.newSelectInstance(entry, isDefaultSending, style);
    }

    @Override
    public Fragment getDefaultPaymentListFragment(MoneyStorageEntry entry,
                                                  boolean selectable, StorageSelector.Style style,
                                                  PaymentSourceItemSelectionListener listener) {
        return DefaultInstrumentCardsListFragment.newInstance(entry, selectable, listener);
    }


    @Override
    public Fragment getSelectionListFragment(PreDefinedMoneyStorages preDefinedMoneys,
                                             MoneyStorageEntry entry) {
        // Pre-defined storages of any other type get null instead of a fragment.
        if(!getTypes().contains(preDefinedMoneys.getType())){
            return null;
        }
        return CardsListFragment.newPreDefinedListInstance(preDefinedMoneys, entry);
    }

    @Override
    public Observable<PaymentSourceItem> getPresetPaymentSourceItem(final MoneyStorageEntry entry) {
        // Starts as a single null emission so that, when cards are not allowed, the manual-input
        // mapping below still runs and can supply its fallback item.
        Observable<PaymentSourceItem> card = Observable.just(null);
        if(entry.isCardsAllowed()) {
            card = CardWebService.getActiveCardsRequest(SessionHolder.getInstance())
                    .map(mapFuncFirstValidCard(entry));
        }
        // Chained after the card lookup, and it replaces only a null result. For example, if cards
        // are allowed but the entry accepts none of them, the null that is emitted becomes a
        // manual card item.
        if(entry.isCardManualInputAllowed()){
            card = card.map(mapFuncManualInputCard(entry));
        }
        return card;
    }


    /**
     * Returns the first card, in list order, whose item the entry allows; gives null for an empty
     * list or when no card qualifies.
     */
    private Func1<List<Card>, PaymentSourceItem> mapFuncFirstValidCard(final MoneyStorageEntry entry){
        return new Func1<List<Card>, PaymentSourceItem>() {
            @Override
            public PaymentSourceItem call(List<Card> cards) {
                for(Card card : cards){
                    PaymentSourceItem item = new CardPaymentSourceItem(card);
                    if(item.isAllowed(entry)){
                        return item;
                    }
                }
                return null;
            }
        };
    }

    private Func1<PaymentSourceItem, PaymentSourceItem> mapFuncManualInputCard(final MoneyStorageEntry entry){
        return new Func1<PaymentSourceItem, PaymentSourceItem>() {
            @Override
            public PaymentSourceItem call(PaymentSourceItem paymentSourceItem) {
                // A real card found earlier always wins over the manual fallback.
                if(paymentSourceItem != null) {
                    return paymentSourceItem;
                }
                // SOURCE entries get a new external card item; every other storage type gets the
                // other-card item.
                if(entry.getStorageType() == MoneyStorageEntry.StorageType.SOURCE)
                    return new NewExternalCardPaymentSourceItem();
                return new OtherCardPaymentSourceItem();
            }
        };
    }

    @Override
    public int getFragmentTitleResID() {
        return R.string.cards;
    }

}
