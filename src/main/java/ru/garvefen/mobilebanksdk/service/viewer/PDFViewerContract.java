/*
 * Contract for the viewer screen: the presenter handles the share action, and the view receives
 * the page count to build its pager and the intent to share.
 */
package ru.garvefen.mobilebanksdk.service.viewer;

import android.content.Context;
import android.content.Intent;

import com.garratro.android.pdk.presenter.interfaces.CommonPresenter;
import com.garratro.android.pdk.presenter.interfaces.CommonView;

public interface PDFViewerContract {

    interface Presenter extends CommonPresenter {
        void onShareButtonPressed(Context context);
    }

    interface View extends CommonView {
        void share(Intent intent);
        void initPager(int pageCount);
    }

}
