/*
 * Registers the cardless feature with the module system. It supplies a main menu entry made of a
 * title, an icon and the list screen to open, a visibility key string for that entry, and sort
 * position 500. It also exposes the list and result activity classes that other screens look up to
 * start them.
 */
package ru.garvefen.module.cardless;

import android.app.Activity;

import ru.garvefen.mobilebanksdk.modulity.facilities.MainMenuItem;
import ru.garvefen.mobilebanksdk.modulity.module.MainMenuItemUser;
import ru.garvefen.module.cardless.activity.CardlessDynamicListActivity;
import ru.garvefen.module.cardless.activity.CardlessResultActivity;

public class CardlessModule implements MainMenuItemUser {
    @Override
    public MainMenuItem getMainMenuItem() {
        return new MainMenuItem<>(R.string.title_cardless_operation_list, R.drawable.ic_sidebar_cardless, CardlessDynamicListActivity.class);
    }

    @Override
    public String getMenuVisibilityKey() {
        return "module.cardless.menu";
    }

    public Class<? extends Activity> getModuleMainActivity() {
        return CardlessDynamicListActivity.class;
    }

    public Class<? extends Activity> getResultCardlessActivity() {
        return CardlessResultActivity.class;
    }

    @Override
    public int getMainMenuPositionOrder() {
        return 500;
    }
}
