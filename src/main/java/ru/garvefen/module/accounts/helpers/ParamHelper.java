/*
 * Builds rows of a parameter list: finds the parameters group in a root view, inflates and appends
 * a title row, and appends a labelled value row made by the output factory.
 */
package ru.garvefen.module.accounts.helpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.garratro.outputs.OutputFactory;
import com.garratro.outputs.dto.item.parameters.StringOutput;

import ru.garvefen.mobilebanksdk.helpers.currency.CurrencyFormatFactory;
import ru.garvefen.mobilebanksdk.settings.ModuleProperties;
import ru.garvefen.module.accounts.R;

public final class ParamHelper {

	private ParamHelper() {}

	public static ViewGroup getParametersGroup(ViewGroup root) {
		return (ViewGroup) root.findViewById(R.id.parameters_group);
	}

	public static void addTitle(LayoutInflater inflater, ViewGroup parent, @StringRes int title) {
		// Inflated without attaching, so the addView below adds it to the parent once.
		View titleView = inflater.inflate(R.layout.common_parameter_title, parent, false);
		((TextView) titleView.findViewById(R.id.title)).setText(title);
		parent.addView(titleView);
	}

	public static void addSimpleParam(Context context, ViewGroup parent, @StringRes int title,
									  CharSequence value) {
		// A new factory is built for each row from the module's main outputs factory and the
		// shared currency formatter.
		OutputFactory factory = OutputFactory.newInstance(ModuleProperties.getMainOutputsFactory(), CurrencyFormatFactory.getInstance());
		// value must be non-null because toString is called on it, and no row is added when the
		// factory returns no view.
		View view = factory.create(context, new StringOutput(value.toString(), context.getString(title)), null);
		if (view != null) {
			parent.addView(view);
		}
	}
}
