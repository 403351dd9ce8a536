/*
 * Puts the cards screen in the main menu with its title, icon and activity, and names "cards_menu"
 * as its visibility key.
 */
package ru.garvefen.module.cards;

import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.modulity.facilities.MainMenuItem;
import ru.garvefen.mobilebanksdk.modulity.module.MainMenuItemUser;
import ru.garvefen.module.cards.activity.CardsActivity;

public class CardsModule implements MainMenuItemUser {


    @Override
    public MainMenuItem getMainMenuItem() {
        return new MainMenuItem<>(R.string.cards, R.drawable.ic_sidebar_cards, CardsActivity.class);
    }

    @Override
    public String getMenuVisibilityKey() {
        return "cards_menu";
    }

    @Override
    public int getMainMenuPositionOrder() {
        // The AVERS and SGB flavors place the item at order 20; every other flavor places it at
        // 60.
        return BankFlavor.isIn(BankFlavor.AVERS, BankFlavor.SGB) ? 20 : 60 ;
    }
}
