/*
 * Starts an own-account transfer from a Context with a Bundle of arguments.
 */
package ru.garvefen.mobilebanksdk.modulity.module;

import android.content.Context;
import android.os.Bundle;

public interface OwnAccountTransferUser {
    void start(Context context, Bundle arguments);
}
