/*
 * Pairs an id with its card limits; the list starts empty rather than null.
 */
package ru.garvefen.mobilebanksdk.simulator.dto;

import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.CardLimit;

public class CardLimitContainer {
    public String id;
    public List<CardLimit> limits = new ArrayList<>();
}
