/*
 * Shows simple OK dialogs with a message, an optional title and a click listener through
 * DialogHelper, using the Context given at construction. Every overload ends in the four-argument
 * buildAlert, filling in defaults where omitted: cancelable true, a null title, and a listener
 * that only dismisses the dialog; resource-id overloads resolve the text through the same Context
 * first.
 */
package ru.garvefen.mobilebanksdk.errors;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.WindowManager;

import com.garratro.android.pdk.presenter.helpers.DialogHelper;

/**
 * Организует показ диалоговых окон сообщений.
 */
public class AlertManager {

    // <editor-fold defaultstate="collapsed" desc="FIELDS">
    private Context ctx;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="LIFE CIRCLE">
    public AlertManager(Context ctx) {
        this.ctx = ctx;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="METHODS">
    public void buildAlert(String msg, String title, DialogInterface.OnClickListener listener) {
        buildAlert(msg, title, true, listener);
    }
    public void buildAlert(String msg, String title, boolean cancelable, DialogInterface.OnClickListener listener) {
        // A BadTokenException raised while showing is logged and swallowed, so the caller
        // continues without knowing the dialog did not appear.
        try {
            DialogHelper.showOkDialog(ctx, title, msg, cancelable, listener);
        } catch (WindowManager.BadTokenException ex) {
            Log.e("AlertManager", "Error while show alert dialog", ex);
        }
    }
    public void buildAlert(String msg, DialogInterface.OnClickListener listener) {
        buildAlert(msg, null, listener);
    }
    public void buildAlert(String msg) {
        buildAlert(msg, new DefaultOnClickListener());
    }
    public void buildAlert(int msgId, DialogInterface.OnClickListener listener) {
        buildAlert(ctx.getString(msgId), null, listener);
    }
    public void buildAlert(int msgId) {
        // Goes through buildAlert(String), so the default dismissing listener is used.
        buildAlert(ctx.getString(msgId));
    }
    // </editor-fold>

    private static class DefaultOnClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            dialogInterface.dismiss();
        }
    }
}
