/*
 * Factory that turns a HistoryRequest into a CommonOperationListFragment. Because it extends
 * Serializable, every implementation must be serializable as well.
 */
package ru.garvefen.mobilebanksdk.modulity.facilities;

import java.io.Serializable;

import ru.garvefen.mobilebanksdk.dto.request.HistoryRequest;
import ru.garvefen.mobilebanksdk.fragments.CommonOperationListFragment;

public interface HistoryFragmentFactory extends Serializable {

    CommonOperationListFragment create(HistoryRequest historyRequest);

}
