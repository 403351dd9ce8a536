/*
 * Wires the transfers feature into the module system. It provides a side-menu entry, an enabled
 * check, and entry points that start a transfer from a template, from a recent operation, or from
 * a chosen source and target. Dynamic templates are handed to whichever module implements
 * DynamicOperationStarterUser. Fixed templates go through TransferHelper, and their analytics
 * event is logged only when TransferHelper reports a start. The enabled check reads
 * dynamic-operation availability from the session, which the login flow fills from the server's
 * operation counts.
 */
package ru.garvefen.mobilebank.android.modulity.facilities;

import android.content.Context;
import android.os.Bundle;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.activity.transfer.TransfersActivity;
import ru.garvefen.mobilebanksdk.DI.SessionHolder;
import ru.garvefen.mobilebanksdk.dto.item.template.OperationTemplate;
import ru.garvefen.mobilebanksdk.dto.item.template.dynamic.DynamicOperationTemplate;
import ru.garvefen.mobilebanksdk.dto.item.template.dynamic.DynamicRepaymentTemplate;
import ru.garvefen.mobilebanksdk.dto.item.template.dynamic.DynamicTransferTemplate;
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.RepaymentTemplate;
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.TransferTemplate;
import ru.garvefen.mobilebanksdk.helpers.AccessAttributesHelper;
import ru.garvefen.mobilebanksdk.helpers.TransferHelper;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.modulity.facilities.MainMenuItem;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import ru.garvefen.mobilebanksdk.modulity.module.CommonModule;
import ru.garvefen.mobilebanksdk.modulity.module.DynamicOperationStarterUser;
import ru.garvefen.mobilebanksdk.modulity.module.MainMenuItemUser;
import ru.garvefen.mobilebanksdk.modulity.module.RecentOperationsUser;
import ru.garvefen.mobilebanksdk.modulity.module.TemplatesUser;
import ru.garvefen.mobilebanksdk.modulity.module.TransferUser;

/**
 * Class that implements features of Transfers.
 */
public class TransfersModule implements MainMenuItemUser, CommonModule, TemplatesUser, RecentOperationsUser, TransferUser {

    @Override
    public MainMenuItem getMainMenuItem() {
        return new MainMenuItem<>( R.string.transfers, R.drawable.ic_sidebar_transfer, TransfersActivity.class );
    }

    @Override
    public String getMenuVisibilityKey() {
        return "transfers_menu";
    }

    @Override
    public boolean isEnabled() {
        // Enabled when TransferHelper, called with both arguments null, lists at least one allowed
        // transfer, or when dynamic transfers or repayments are available. In every case the
        // "transfers" access attribute must also be allowed.
        return ( !TransferHelper.getAllowedTransfers( null, null ).isEmpty()
                || SessionHolder.getInstance().getDynamicOperationAvailability().isTransferAvailable()
                || SessionHolder.getInstance().getDynamicOperationAvailability().isRepaymentAvailable() )
                && AccessAttributesHelper.isAllowed( "transfers" );
    }

    @Override
    public boolean startTemplate( Context context, OperationTemplate operationTemplate ) {
        // Dynamic templates are checked first. This branch returns true once the template has been
        // passed to startDynamicTransferRepeat, whether or not a starter module is registered.
        if ( operationTemplate instanceof DynamicTransferTemplate || operationTemplate instanceof DynamicRepaymentTemplate ) {
            Answers.getInstance().logCustom( new CustomEvent( "Open transfer from template" ) );
            startDynamicTransferRepeat( context, (DynamicOperationTemplate) operationTemplate, true );
            return true;
        } else if ( operationTemplate instanceof TransferTemplate || operationTemplate instanceof RepaymentTemplate ) {
            // For fixed templates, both the result and the event follow TransferHelper's answer. A
            // false answer falls through to the final return.
            if ( TransferHelper.startTemplate( context, (TransferTemplate) operationTemplate ) ) {
                Answers.getInstance().logCustom( new CustomEvent( "Open transfer from template" ) );
                return true;
            }
        }
        // Any other template type, including null, gives false.
        return false;
    }

    @Override
    public void startTransfer( Context context, PaymentSourceItem from, PaymentSourceItem to ) {
        // Source and target go into the bundle as serializable values under the keys "source" and
        // "target".
        Bundle data = new Bundle();
        data.putSerializable( "source", from );
        data.putSerializable( "target", to );
        TransfersActivity.start( context, data );
    }

    /**
     * Looks up the dynamic-operation starter at call time; if no module is registered, nothing is
     * started. The fromTemplate flag tells the starter whether a template or a recent operation is
     * being repeated.
     */
    private void startDynamicTransferRepeat( Context context, DynamicOperationTemplate template, boolean fromTemplate ) {
        DynamicOperationStarterUser moduleDynamicOp = ModulesManager.getModule( DynamicOperationStarterUser.class );
        if ( moduleDynamicOp != null ) {
            moduleDynamicOp.startDynamicOperation( context, template, fromTemplate );
        }
    }

    @Override
    public boolean startRecent( Context context, OperationTemplate operationTemplate ) {
        // Mirrors startTemplate, but logs the "from recent" event, passes fromTemplate as false
        // and asks TransferHelper.startRecent for fixed templates.
        if ( operationTemplate instanceof DynamicTransferTemplate || operationTemplate instanceof DynamicRepaymentTemplate ) {
            Answers.getInstance().logCustom( new CustomEvent( "Open transfer from recent" ) );
            startDynamicTransferRepeat( context, (DynamicOperationTemplate) operationTemplate, false );
            return true;
        } else if ( operationTemplate instanceof TransferTemplate || operationTemplate instanceof RepaymentTemplate ) {
            if ( TransferHelper.startRecent( context, (TransferTemplate) operationTemplate ) ) {
                Answers.getInstance().logCustom( new CustomEvent( "Open transfer from recent" ) );
                return true;
            }
        }
        return false;
    }

    @Override
    public int getMainMenuPositionOrder() {
        // Menu order value, lower than the 300 used by templates.
        return 200;
    }

}
