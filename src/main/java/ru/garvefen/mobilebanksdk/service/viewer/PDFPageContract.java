/*
 * Contract for one PDF page: the presenter renders on request, and the view reports the size to
 * draw into as (width, height) and shows the finished bitmap.
 */
package ru.garvefen.mobilebanksdk.service.viewer;

import android.graphics.Bitmap;
import android.util.Pair;

import com.garratro.android.pdk.presenter.interfaces.CommonPresenter;
import com.garratro.android.pdk.presenter.interfaces.CommonView;

public interface PDFPageContract {

    interface Presenter extends CommonPresenter {
        void renderPage();
    }

    interface View extends CommonView {
        void setImage(Bitmap bitmap);
        Pair<Integer, Integer> getImageSize();
    }
}
