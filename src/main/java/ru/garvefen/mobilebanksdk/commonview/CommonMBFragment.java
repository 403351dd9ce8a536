/*
 * Base fragment that gives each fragment an error handler bound to its context and routes its
 * messages. Info and error texts are shown by the host activity when it is a CommonView, and by a
 * toast otherwise.
 */
package ru.garvefen.mobilebanksdk.commonview;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.garratro.android.pdk.presenter.helpers.ErrorHandler;
import com.garratro.android.pdk.presenter.interfaces.ActivityResultRequester;
import com.garratro.android.pdk.presenter.interfaces.ActivityStarter;
import com.garratro.android.pdk.presenter.interfaces.CommonView;
import com.garratro.android.pdk.presenter.interfaces.RequestPermissionRequester;
import com.garratro.android.pdk.presenter.interfaces.SmsCodeReceiver;
import com.garratro.android.pdk.presenter.interfaces.SmsCodeReceiverRequester;
import com.garratro.android.pdk.presenter.lifecycleview.CommonFragment;
import com.garratro.outputs.messages.SnackBarBuilder;

import ru.garvefen.mobilebanksdk.DI.ErrorHandlerImpl;
import ru.garvefen.mobilebanksdk.DI.SessionHolder;
import ru.garvefen.mobilebanksdk.settings.ModuleProperties;

public abstract class CommonMBFragment extends CommonFragment implements ActivityResultRequester, RequestPermissionRequester, SmsCodeReceiverRequester, ActivityStarter {
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created on attach rather than at construction, because getContext() returns a context
        // only once the fragment is attached.
        errorHandler = createErrorHandler();
    }

    protected SessionHolder sessionHolder = SessionHolder.getInstance();

    protected ErrorHandler createErrorHandler() {
        return new ErrorHandlerImpl(getContext());
    }


    @Override
    public void registerSmsReceiver(SmsCodeReceiver receiver) {
        ModuleProperties.isSmsReceiverEnabled();
    }

    private void showToast(String message) {
        Context context = getContext();
        // No toast is shown when the fragment is detached and has no context.
        if (context == null) return;
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showSnakeBar(View view, int messageId) {
        showSnakeBar(view, getString(messageId));
    }

    @Override
    public void showSnakeBar(View view, String errorMessage) {
        new SnackBarBuilder(view, errorMessage)
                .show();
    }

    @Override
    public void showInfoMessage(int messageId) {
        showInfoMessage(getString(messageId));
    }

    @Override
    public void showErrorMessage(int messageId) {
        showErrorMessage(getString(messageId));
    }
    @Override
    public void showErrorMessage(String message) {

        showInfoMessage(message);
    }
    @Override
    public void showInfoMessage(String infoMessage) {
        // Delegating to a CommonView host such as CommonMBActivity puts fragment messages in the
        // same snackbar as the activity's own; error messages take this path too.
        if (getActivity() != null && getActivity() instanceof CommonView) {
            ((CommonView) getActivity()).showInfoMessage(infoMessage);
        } else {
            showToast(infoMessage);
        }
    }
}
