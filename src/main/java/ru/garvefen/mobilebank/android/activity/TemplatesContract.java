/*
 * Pairs the templates screen with its presenter. The presenter drives loading, deleting and
 * renaming, and calls back into the view to show lists, report deletions and read the items
 * currently displayed.
 */
package ru.garvefen.mobilebank.android.activity;

import com.garratro.android.pdk.presenter.interfaces.CommonPresenter;
import com.garratro.android.pdk.presenter.interfaces.CommonView;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.template.OperationTemplate;

public interface TemplatesContract {

    interface View extends CommonView {

        void showTemplates(List<OperationTemplate> templates);

        void deleted(OperationTemplate template);

        List<OperationTemplate> getTemplates();
    }

    interface Presenter extends CommonPresenter {

        void onRefresh();

        void delete(OperationTemplate template);

        void edit(OperationTemplate item, String name);

        void onViewStop();
    }
}
