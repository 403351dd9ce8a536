/*
 * Shows one message's title, text and date string in a fragment. newInstance stores the
 * MessageRecord as a serializable argument under a fixed key, onCreateView inflates the layout,
 * and onViewCreated reads the record back and fills three text views. If the arguments or the
 * record are absent, the views keep their layout defaults.
 */
package ru.garvefen.mobilebank.android.activity.info.messages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebanksdk.dto.dbmodel.MessageRecord;

public class MessageFragment extends Fragment {

    /**
     * newInstance and onViewCreated must use this same key, or the record is never found.
     */
    private static final String EXTRA_KEY_MESSAGE_RECORD = "message";

    public static MessageFragment newInstance(MessageRecord record) {

        MessageFragment fragment = new MessageFragment();

        Bundle arguments = new Bundle();
        // The framework keeps fragment arguments when it recreates the fragment, so the record is
        // read back from them rather than held in a field.
        arguments.putSerializable(EXTRA_KEY_MESSAGE_RECORD, record);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.message_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            MessageRecord item = (MessageRecord) args.getSerializable(EXTRA_KEY_MESSAGE_RECORD);
            if (item == null){
                return;
            }
            TextView view1 = view.findViewById(R.id.title);
            view1.setText(item.getTitle());
            TextView view2 = view.findViewById(R.id.text);
            view2.setText(item.getText());
            TextView view3 = view.findViewById(R.id.date);
            view3.setText(item.getDateString());
        }
    }
}
