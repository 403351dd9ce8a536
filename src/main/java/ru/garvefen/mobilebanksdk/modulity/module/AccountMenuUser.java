/*
 * Account menu entry: attach receives an inflater, the dialog, the account detail and a container
 * view group, and getPosition returns an int order.
 */
package ru.garvefen.mobilebanksdk.modulity.module;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import ru.garvefen.mobilebanksdk.dto.item.AccountDetail;

public interface AccountMenuUser {
    void attach(LayoutInflater layoutInflater, Dialog dialog, AccountDetail account, ViewGroup container);

    int getPosition();
}
