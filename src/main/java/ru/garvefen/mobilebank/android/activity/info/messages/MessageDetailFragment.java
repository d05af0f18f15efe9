/*
 * Shows one message record on a detail screen. newInstance puts the record, serialized, into the
 * fragment's arguments. onCreateView inflates the message layout, and onViewCreated reads the
 * record back and fills the title, text and date views. A fragment built without newInstance has
 * no arguments, so its views stay empty.
 */
package ru.garvefen.mobilebank.android.activity.info.messages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bpc.mobilebank.turkmenbashybank.R;

import ru.garvefen.mobilebanksdk.dto.dbmodel.MessageRecord;

public class MessageDetailFragment extends Fragment {
    private static final String ARG_MESSAGE = "message";

	public static MessageDetailFragment newInstance(MessageRecord message) {
		MessageDetailFragment fragment = new MessageDetailFragment();
		Bundle args = new Bundle();
		args.putSerializable(ARG_MESSAGE, message);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.message_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			MessageRecord message = (MessageRecord) args.getSerializable(ARG_MESSAGE);
			// If the arguments hold no record under the key, the inflated layout is left with no
			// text set.
			if (message == null) {
				return;
			}
			((TextView) view.findViewById(R.id.title)).setText(message.getTitle());
			((TextView) view.findViewById(R.id.text)).setText(message.getText());
			((TextView) view.findViewById(R.id.date)).setText(message.getDateString());
		}
	}
}
