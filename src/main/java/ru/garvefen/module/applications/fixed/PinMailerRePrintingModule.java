/*
 * Adds a PIN mailer reprinting button to a card's extra-options dialog. The button is hidden for
 * virtual cards and for cards whose status is expired or -1. Otherwise it is labelled and, on
 * click, closes the dialog and opens PinMailerRePrintingActivity with this module's header and the
 * card's payment source. The module reports itself enabled only when the service_requests access
 * attribute is allowed.
 */
package ru.garvefen.module.applications.fixed;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.dto.item.CardDetail;
import ru.garvefen.mobilebanksdk.dto.item.ModulesV1_0Head;
import ru.garvefen.mobilebanksdk.helpers.AccessAttributesHelper;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import ru.garvefen.mobilebanksdk.modulity.module.CardMenuUser;
import ru.garvefen.mobilebanksdk.modulity.module.CommonModule;
import ru.garvefen.module.applications.fixed.activity.PinMailerRePrintingActivity;

public class PinMailerRePrintingModule implements CardMenuUser, CommonModule
{
	/**
	 * Module code and version header, passed unchanged to the reprinting activity on each click.
	 */
	private ModulesV1_0Head moduleHeader = new ModulesV1_0Head("508", "1.0");
	
	/**
	 * Attaches button in cards additional options list
	 */
	@Override
	public void attach(Button button, final Dialog menuDialog, CardDetail cardFullInfo, final PaymentSourceItem paymentSourceItem)
	{
		// Status is read once and compared against both the expired constant and -1 in the
		// condition below.
		int cardStatus = cardFullInfo.getStatus();

        //check that card is not virtual and has no excluded status
		if (cardFullInfo.getCategory() == Card.Category.VIRTUAL || Card.STATUS_EXPIRED == cardStatus || -1 == cardStatus) {
		    button.setVisibility(View.GONE);
		} else {
		    button.setVisibility(View.VISIBLE);
            button.setText(R.string.pin_mailer_re_printing);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu dialog is dismissed first, then the activity is started from the
                    // clicked view's context.
                    menuDialog.dismiss();
                    PinMailerRePrintingActivity.start(v.getContext(), moduleHeader, paymentSourceItem);
                }
            });
        }
	}

	@Override
	public boolean isEnabled() 
	{
		return AccessAttributesHelper.isAllowed("service_requests");
	}

	@Override
	public int getPosition() 
	{
		// Fixed ordering value for this entry among card menu users.
		return 4;
	}
}
