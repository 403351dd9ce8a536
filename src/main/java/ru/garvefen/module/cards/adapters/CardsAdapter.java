/*
 * Builds the flat row list for a card ListView and draws each row, either for choosing a card
 * (isForSelect) or for browsing cards. The static createListItems path groups cards by type under
 * titles. When the style is COMPLEX it adds manual-input rows for external and other cards, drops
 * titles left with nothing under them, then adds non-financial cards under their own title. The
 * constructor keeps that list in cardsItems, which getCount, getItem and getView read, and in list
 * mode adds a footer that getView hands to cardListActionUser. Card rows get a popup menu built
 * from the registered ContextCardMenuUser modules.
 */
package ru.garvefen.module.cards.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.garratro.inputs.dto.StorageSelector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.dto.item.NonFinancialCard;
import ru.garvefen.mobilebanksdk.helpers.BaseResourceHelper;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.module.CardListActionUser;
import ru.garvefen.mobilebanksdk.modulity.module.ContextCardMenuUser;
import ru.garvefen.mobilebanksdk.modulity.module.ListActionUser;
import ru.garvefen.mobilebanksdk.ui.adapter.ListItem;
import ru.garvefen.mobilebanksdk.ui.adapter.viewholder.TitleViewHolder;
import ru.garvefen.mobilebanksdk.utils.StringUtils;
import ru.garvefen.module.cards.CardResourceHelper;
import ru.garvefen.module.cards.CardStorageValidator;
import ru.garvefen.module.cards.ExternalCardPaymentSourceItem;
import ru.garvefen.module.cards.NewExternalCardPaymentSourceItem;
import ru.garvefen.module.cards.OtherCardPaymentSourceItem;
import ru.garvefen.module.cards.R;
import ru.garvefen.module.cards.di.CardInflater;
import ru.garvefen.module.cards.di.CardInflaterUser;

public class CardsAdapter extends ArrayAdapter<ListItem<Object>> {

    /**
     * Row markers for the two manual-input rows; they are passed to the ListItem int constructor
     * like VIEW_TYPE_FOOTER, matched against getViewType in getView, and both render the same
     * layout.
     */
    public static final int ITEM_TYPE_EXTERNAL_CARD_MANUAL_INPUT = 2354;
    public static final int ITEM_TYPE_OTHER_CARD_MANUAL_INPUT = 2355;

    private MoneyStorageEntry moneyStorageEntry;
    /**
     * The real data of this adapter: the super call passes no objects, so ArrayAdapter's own list
     * stays empty, and getCount, getItem and getView read only this list.
     */
    private List<ListItem<Object>> cardsItems;
    private final CardInflater cardInflater;
    private boolean isForSelect;
    private CardListActionUser cardListActionUser;

    public CardsAdapter(Context context,
                        List<Card> cards,
                        List<NonFinancialCard> nonFinancialCards,
                        boolean isForSelect,
                        StorageSelector.Style style,
                        MoneyStorageEntry moneyStorageEntry,
                        CardListActionUser cardListActionUser) {
        super(context, R.layout.default_list_item);

        this.moneyStorageEntry = moneyStorageEntry;
        // fillListItems runs before cardInflater, isForSelect and cardListActionUser are assigned,
        // so an override sees them as null or false.
        this.cardsItems = fillListItems(context, cards, nonFinancialCards, style, moneyStorageEntry);

        cardInflater = ModulesManager.getModule(CardInflaterUser.class).createInflater(context);
        cardInflater.setIsActiveVisibility(true);

        this.isForSelect = isForSelect;
        this.cardListActionUser = cardListActionUser;

        // Only list mode with an action user gets the trailing pair of an empty-string item and a
        // footer; they are added after fillListItems, so removeRedundantTitles never sees them,
        // and getView turns the footer into an ActionViewHolder.
        if (!isForSelect && cardListActionUser != null) {
            cardsItems.add(new ListItem<>(""));
            cardsItems.add(new ListItem<>(ListItem.VIEW_TYPE_FOOTER));
        }
    }

    /**
     * Hook for subclasses to build the rows; the default delegates to the static createListItems.
     */
    protected List<ListItem<Object>> fillListItems(Context context,
                                                   List<Card> cards,
                                                   List<NonFinancialCard> nonFinancialCards,
                                                   StorageSelector.Style style,
                                                   MoneyStorageEntry moneyStorageEntry) {
        return createListItems(context, cards, nonFinancialCards, style, moneyStorageEntry);
    }

    public static List<ListItem<Object>> createListItems(Context context,
                                                         List<Card> cards,
                                                         List<NonFinancialCard> nonFinancialCards,
                                                         StorageSelector.Style style,
                                                         MoneyStorageEntry moneyStorageEntry) {
        // Null card lists are treated as empty; cards are added before non-financial cards, so the
        // manual-input rows end up above the non-financial group.
        if (cards == null) {
            cards = new ArrayList<>(3);
        }
        if (nonFinancialCards == null) {
            nonFinancialCards = new ArrayList<>(3);
        }
        // The extra 10 slots leave room for titles and manual-input rows.
        List<ListItem<Object>> cardsItems = new ArrayList<>(cards.size() + nonFinancialCards.size() + 10);

        putCards(cardsItems, context, cards, moneyStorageEntry, style);
        putNonFinancialCards(cardsItems, context, nonFinancialCards);

        return cardsItems;
    }

    private static void putCards(List<ListItem<Object>> items,
                                 Context context,
                                 List<Card> cards,
                                 MoneyStorageEntry moneyStorageEntry,
                                 StorageSelector.Style style) {
        // Copied so the placeholder add and the sort do not touch the caller's list.
        List<Card> list = new ArrayList<>(cards);

        // The placeholder external card gets only a category, so when its id is blank it is not
        // added as a row, but it still drives a group title and putExtraItems, letting the
        // external manual-input row appear with no real external cards.
        putEmptyCards(list);

        // Sorting keeps cards of one type together, so each title is emitted once per run.
        Collections.sort(list, new Card.TypeComparator());

        int prev = -1;
        Card prevCard = null;

        for (Card card: list) {
            int cardTitle = BaseResourceHelper.mapCardTitle(card);

            // A title is added whenever the mapped title resource changes; prev starts at -1, so
            // the first card always gets one.
            if (prev != cardTitle) {
                items.add(new ListItem<>(StringUtils.getString(context, cardTitle)));
            }

            if (StringUtils.isNotBlank(card.getId())) {
                items.add(new ListItem<>(card));
            }

            // Gets the previous and current card so it can spot where a run of external cards
            // ends.
            putExtraItems(context, items, prevCard, card, moneyStorageEntry, style);

            prev = cardTitle;
            prevCard = card;
        }

        // The final call passes null as next to mark the list end; e.g. with COMPLEX style and a
        // sorted order of [debit D, placeholder] the rows become title, D, title, external-input
        // row, select_others title, other-input row.
        putExtraItems(context, items, prevCard, null, moneyStorageEntry, style);

        // In other styles nothing follows the placeholder's external title, and this step removes
        // it.
        removeRedundantTitles(items);
    }

    private static void putEmptyCards(List<Card> cards) {
        Card external = new Card();
        external.setCategory(Card.Category.EXTERNAL);
        cards.add(external);
    }

    private static void putExtraItems(Context context,
                                      List<ListItem<Object>> items,
                                      Card prev,
                                      Card next,
                                      MoneyStorageEntry moneyStorageEntry,
                                      StorageSelector.Style style) {
        // Only the COMPLEX style gets manual-input rows.
        if (style != StorageSelector.Style.COMPLEX) {
            return;
        }

        /*
        Если последняя внешняя карта или следующая карта не внешняя, но предыдущая была внешней,
        то показываем строку для добавления внешней карты вручную.
        */
        if (prev != null) {
            // isExternalCardAllowed is checked last, so it is only built when an external run
            // actually ends.
            if (prev.getCategory() == Card.Category.EXTERNAL
                    && (next == null || (next.getCategory() != Card.Category.EXTERNAL))
                    && isExternalCardAllowed(moneyStorageEntry)) {
                items.add(new ListItem<>(ITEM_TYPE_EXTERNAL_CARD_MANUAL_INPUT));
            }
        }

        /*
        Если последняя карта, то показываем строку для добавления любой карты вручную
        */
        if (next == null && isOtherCardAllowed(moneyStorageEntry)) {
            // Under the AMK flavor the select_others title is skipped when no row precedes it; the
            // other-card input row itself is still added.
            if (BankFlavor.current() != BankFlavor.AMK || !items.isEmpty()) {
                items.add(new ListItem<>(StringUtils.getString(context, R.string.select_others)));
            }
            items.add(new ListItem<>(ITEM_TYPE_OTHER_CARD_MANUAL_INPUT));
        }
    }

    private static boolean isExternalCardAllowed(MoneyStorageEntry moneyStorageEntry) {
        Card externalCard = new Card();
        externalCard.setCategory(Card.Category.EXTERNAL);
        ExternalCardPaymentSourceItem item = new ExternalCardPaymentSourceItem(externalCard, new CardStorageValidator());

        // && binds tighter than ||: a null entry allows it, otherwise both an existing external
        // card item and a new external card item must pass isAllowed.
        return moneyStorageEntry == null || moneyStorageEntry.isAllowed(item) && moneyStorageEntry.isAllowed(new NewExternalCardPaymentSourceItem());
    }

    private static boolean isOtherCardAllowed(MoneyStorageEntry moneyStorageEntry) {
        // The direction is reversed here: the item checks itself against the entry.
        return moneyStorageEntry == null || new OtherCardPaymentSourceItem().isAllowed(moneyStorageEntry);
    }

    /**
     * Удаляет введённые, но так и не использованные заголовки для групп.
     * То есть такую последовательность: заголовок, заголовок
     */
    private static void removeRedundantTitles(List<ListItem<Object>> items) {
        // Items are collected first and removed after the loop, since removing from items inside
        // the for-each would throw ConcurrentModificationException.
        List<ListItem<Object>> unused = new LinkedList<>();

        ListItem<Object> prev = null;

        for (ListItem<Object> item: items) {
            // Besides title-then-title, a trailing title is also dropped: [title A, title B, card,
            // title C] collects A and C and leaves [title B, card].
            if (prev != null && prev.isTitleItem() && item.isTitleItem()) {
                unused.add(prev);
            }
            prev = item;
        }

        if (prev != null && prev.isTitleItem()) {
            unused.add(prev);
        }

        for (ListItem<Object> item: unused) {
            // remove(Object) drops the first element equal to each collected item.
            items.remove(item);
        }
    }

    private static void putNonFinancialCards(List<ListItem<Object>> items, Context context, List<NonFinancialCard> cards) {
        // An empty list adds no title.
        if (cards != null && !cards.isEmpty()) {
            items.add(new ListItem<>(context.getString(R.string.non_financial_card)));
            for (NonFinancialCard card: cards) {
                items.add(new ListItem<Object>(card));
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused; each call builds a new view, so nothing from an earlier row
        // carries over.
        ListItem<Object> item = cardsItems.get(position);
        int viewType = item.getViewType();

        // Manual-input rows are recognised by view type before the item's class is checked.
        switch (viewType) {
            case CardsAdapter.ITEM_TYPE_EXTERNAL_CARD_MANUAL_INPUT:
            case CardsAdapter.ITEM_TYPE_OTHER_CARD_MANUAL_INPUT:
                return getCardManualInput();
        }

        if (item.getItem() instanceof Card) {
            Card card = (Card) item.getItem();
            View view = getCardView(card);

            View dots = view.findViewById(R.id.dots);

            // getPopupMenu returns null when no module added an entry.
            PopupMenu menu = getPopupMenu(dots, (Card) item.getItem());

            // The dots show only in list mode with a non-empty menu; the click listener is
            // attached whenever a menu exists.
            dots.setVisibility(!isForSelect && menu != null ? View.VISIBLE : View.GONE);
            if (menu != null) {
                dots.setOnClickListener(v -> menu.show());
            }

            // External cards in list mode get the background without padding; every other card row
            // uses the padded one, matching the arrow rule in getCardView.
            if (!isForSelect && card.getCategory() == Card.Category.EXTERNAL) {
                view.setBackgroundResource(R.drawable.bg_clickable_white_normal);
            } else {
                view.setBackgroundResource(R.drawable.bg_clickable_white_with_padding);
            }

            return view;
        } else if (item.getItem() instanceof NonFinancialCard) {
            return getNonFinancialCardView((NonFinancialCard) item.getItem());
        } else if (item.isFooterItem()) {
            // A footer row is only added when cardListActionUser is non-null, which this call
            // depends on.
            ListActionUser.ActionViewHolder viewHolder = new ListActionUser.ActionViewHolder(getContext());
            cardListActionUser.attach(viewHolder, moneyStorageEntry);
            return viewHolder.getView();
        }

        // Any remaining row renders through getTitleView.
        return getTitleView(item);
    }

    @Override
    public ListItem<Object> getItem(int i) {
        ListItem<Object> item = cardsItems.get(i);

        // Title rows return null, so callers of getItem never get a header.
        if (!item.isTitleItem()) {
            return item;
        }

        return null;
    }

    @Override
    public int getCount() {
        return cardsItems.size();
    }

    /**
     * Возвращает заголовок
     */
    private View getTitleView(ListItem item) {
        TitleViewHolder titleViewHolder = new TitleViewHolder(getContext());
        titleViewHolder.setTitle(item);
        titleViewHolder.itemView.setOnClickListener(null);
        return titleViewHolder.itemView;
    }

    private View getCardView(Card item) {
        View base = LayoutInflater.from(getContext()).inflate(R.layout.default_list_item, null);

        ViewGroup content = base.findViewById(R.id.item_content);
        // The card body comes from the module-supplied inflater and is placed inside the wrapper's
        // item_content slot.
        content.addView(cardInflater.inflate(item, null));

        // The arrow shows only in list mode for cards that are not external.
        base.findViewById(R.id.arrow).setVisibility(!isForSelect && item.getCategory() != Card.Category.EXTERNAL ? View.VISIBLE : View.GONE);

        return base;
    }

    private View getNonFinancialCardView(NonFinancialCard card) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_non_financial_card, null);

        NonFinancialCardHolder holder = new NonFinancialCardHolder(view);

        // Any status other than VALID shows the red dot.
        holder.imageStatus.setImageResource(card.status == NonFinancialCard.Status.VALID? R.drawable.icon_green_dot : R.drawable.icon_red_dot);
        holder.imageLogo.setImageResource(CardResourceHelper.mapIcon(card.type));
        holder.textNumber.setText(card.number);

        return view;
    }

    private View getCardManualInput() {
        return LayoutInflater.from(getContext()).inflate(R.layout.list_item_external_card_manual_input, null);
    }

    private class NonFinancialCardHolder {
        ImageView imageStatus;
        ImageView imageLogo;
        TextView textNumber;

        NonFinancialCardHolder(View view) {
            imageStatus = view.findViewById(R.id.image_status);
            imageLogo = view.findViewById(R.id.image_logo);
            textNumber = view.findViewById(R.id.text_number);
        }
    }

    private PopupMenu getPopupMenu(View view, Card card) {
        PopupMenu popupMenu = new PopupMenu(getContext(), view);
        // Each registered module may add entries for this card.
        for (ContextCardMenuUser module: ModulesManager.getModules(ContextCardMenuUser.class)) {
            module.attachToContextMenu(popupMenu, card);
        }
        popupMenu.setOnMenuItemClickListener(item -> {
            // On click, modules are asked in turn; the first one returning true handles the item,
            // and false is returned if none does.
            for (ContextCardMenuUser module: ModulesManager.getModules(ContextCardMenuUser.class)) {
                if (module.onContextMenuItemClick(getContext(), item, card)) {
                    return true;
                }
            }
            return false;
        });
        // An empty menu comes back as null, which hides the dots in getView.
        if (popupMenu.getMenu().size() == 0) {
            return null;
        }
        return popupMenu;
    }
}
