/*
 * Shows accounts in a ListView: each row wraps a LinkedAccountInflater view in a new
 * default_list_item and passes that row's Account to the listener on click. The listener is read
 * at click time, so setListener works even after rows exist.
 */
package ru.garvefen.module.cards.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.Account;
import ru.garvefen.module.cards.R;
import ru.garvefen.module.cards.di.LinkedAccountInflater;

public class LinkedAccountsAdapter extends ArrayAdapter<Account> {

    public interface OnAccountClickListener {
        void onItemClick(Account accountItem);
    }

    private OnAccountClickListener listener;
    private final LinkedAccountInflater linkedAccountInflater;

    public void setListener(OnAccountClickListener listener) {
        this.listener = listener;
    }

    public LinkedAccountsAdapter(Context context, List<Account> objects) {
        super(context, R.layout.default_list_item, objects);

        // One inflater per adapter, set once to show the active state.
        linkedAccountInflater = new LinkedAccountInflater(context);
        linkedAccountInflater.setIsActiveVisibility(true);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        final Account item = getItem(position);

        // convertView is not reused; every call inflates a new row.
        view = LayoutInflater.from(getContext()).inflate(R.layout.default_list_item, null);
        ViewGroup content = view.findViewById(R.id.item_content);

        content.addView(linkedAccountInflater.inflate(item,null));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click does nothing.
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
        return view;
    }

}
