/*
 * Contract a screen implements so a presenter can drive it. It covers info and error messages, the
 * progress dialog, the soft keyboard, the title, snackbars, closing the screen, setting a result,
 * and starting activities for a result.
 */
package com.garratro.android.pdk.presenter.interfaces;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garratro.android.pdk.presenter.helpers.ErrorHandler;

public interface CommonView extends ActivityStarter {

    void setPresenter(BasePresenter presenter);

    void showInfoMessage(int textId);

    void showInfoMessage(String text);

    void showErrorMessage(int textId);

    void showErrorMessage(String text);

    void showProgress(DialogInterface.OnCancelListener onCancelListener);

    void hideProgress();

    void hideSoftKeyboard();

    void showSoftKeyboard();

    void setTitle(int titleId);

    void setTitle(CharSequence title);

    String getString(int resId);

    void showSnakeBar(View view, int messageId);

    void showSnakeBar(View view, String text);

    void close();

    ErrorHandler getErrorHandler();

    void setResult(int anInt, Intent intent);

    /**
     * The receiver is called when a result arrives with the same requestCode, as handled in
     * PresenterLifecycleActivity.onActivityResult.
     */
    void startActivityForResult(Class<?> activity, int requestCode, Bundle extras, ActivityResultReceiver receiver);
}
