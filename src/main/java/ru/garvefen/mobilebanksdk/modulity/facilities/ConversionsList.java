/*
 * Contract for a provider of Transfer objects, returned by getListOfTransfers.
 */
package ru.garvefen.mobilebanksdk.modulity.facilities;

import java.util.List;

import ru.garvefen.mobilebanksdk.modulity.module.Transfer;

public interface ConversionsList {

    List<Transfer> getListOfTransfers();

}
