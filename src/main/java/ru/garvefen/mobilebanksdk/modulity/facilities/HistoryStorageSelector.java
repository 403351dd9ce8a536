/*
 * Contract that starts a selection for a MoneyStorageEntry from a Context, tagged with a request
 * code.
 */
package ru.garvefen.mobilebanksdk.modulity.facilities;

import android.content.Context;

public interface HistoryStorageSelector {

    void startForHistory(Context context, MoneyStorageEntry entry, int requestCode);

}
