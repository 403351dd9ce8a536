/*
 * Two static helpers: one opens the failure result screen with a title and message read from two
 * string resources, and one compares two objects while tolerating null.
 */
package ru.garvefen.mobilebanksdk.helpers;

import android.content.Context;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.activity.ResultActivity;
import ru.garvefen.mobilebanksdk.utils.StringUtils;

public class Utils {

	private static final String TAG = "Utils";
	
	public static void openFinanceOperationBlockedError(Context context) {
		ResultActivity.startFailure(context, new ResultActivity.Parameters.Builder()
							.setTitle(StringUtils.getString(context, R.string.fin_transactions_blocked_title))
							.setMessage(StringUtils.getString(context, R.string.fin_transactions_blocked_description)).build());
	}

	/**
	 * Returns true for the same reference, including both null. Otherwise it calls first.equals,
	 * and a null first with a non-null other gives false.
	 */
	public static boolean equals(Object first, Object other) {
		return first == other || (first != null && first.equals(other));
	}
}
