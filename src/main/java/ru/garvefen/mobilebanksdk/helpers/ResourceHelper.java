/*
 * Declares one method that maps a Card to an int identifying its image.
 */
package ru.garvefen.mobilebanksdk.helpers;

import ru.garvefen.mobilebanksdk.dto.item.Card;

public interface ResourceHelper {

    int mapCardImage(Card card);

}
