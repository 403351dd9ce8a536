/*
 * Base for the UI of one payment step built from a DynamicStep. Subclasses supply the view and
 * report server errors through setErrors, then call onComplete with the values the user entered.
 * Those values are merged over the step's hidden values and empty input placeholders before the
 * listener receives them.
 */
package ru.garvefen.module.components.payment.stereotypes;

import android.view.View;

import com.garratro.inputs.dto.ErrorDetails;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.garvefen.mobilebanksdk.dto.item.DynamicStep;
import ru.garvefen.mobilebanksdk.dto.item.parameters.HiddenStepField;
import ru.garvefen.mobilebanksdk.dto.item.parameters.StepField;

public abstract class AbsPaymentStereotype
{
	private DynamicStep dynamicStep;
	private OnCompleteListener onCompleteListener;
	
	public AbsPaymentStereotype(DynamicStep dynamicStep, OnCompleteListener onCompleteListener)
	{
		this.dynamicStep = dynamicStep;
		this.onCompleteListener = onCompleteListener;
	}
	
	protected DynamicStep getDynamicStep()
	{
		return dynamicStep;
	}
	
	public abstract View getView();
	
	public abstract boolean setErrors(List<ErrorDetails> errors);

	public void onViewShow() {}

	/**
	 * The LinkedHashMap keeps the step's field order, with any new keys from parameters added
	 * after it. For example, a hidden field h=1, an input a, and parameters {a=5, b=7} give {h=1,
	 * a=5, b=7}. A parameter sharing a hidden field's key overrides that value, and with no
	 * listener nothing is built.
	 */
	protected void onComplete(Map<String, Object> parameters)
	{
		if (onCompleteListener == null)
		{
			return;
		}
		
		Map<String, Object> resultMap = new LinkedHashMap<>();
		
		// put hidden values and empty inputs first
		if (dynamicStep != null && dynamicStep.fields != null && !dynamicStep.fields.isEmpty())
		{
			for (StepField stepField : dynamicStep.fields)
			{
				if (stepField instanceof HiddenStepField)
				{
					HiddenStepField hiddenStepField = (HiddenStepField) stepField;
					resultMap.put(hiddenStepField.id, hiddenStepField.value);
				}
				else if (stepField.clazz == StepField.Clazz.INPUT)
				{
					resultMap.put(stepField.id, null);
				}
			}
		}
		// put all filled parameters
		if (parameters != null)
		{
			resultMap.putAll(parameters);
		}
		
		onCompleteListener.onStepComplete(dynamicStep, resultMap);
	}
	
	public interface OnCompleteListener
	{
		void onStepComplete(DynamicStep step, Map<String, Object> parameters);
	}
}
