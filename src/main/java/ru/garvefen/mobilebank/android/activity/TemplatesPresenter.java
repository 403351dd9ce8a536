/*
 * Loads, renames and deletes operation templates through WebService requests, each registered with
 * addSubscription, and pushes the results into the view. A display order is kept per login in
 * shared preferences as entries made of a two-digit position followed by the template uid. That
 * order is written from the view's current items when the view stops or before a rename, and it is
 * applied by sortTemplates on every load. Progress shown before a request is hidden in its
 * handlers, and cancelling the progress dialog closes the screen.
 */
package ru.garvefen.mobilebank.android.activity;

import com.garratro.android.pdk.presenter.interfaces.CommonPresenterAbs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebanksdk.DI.SessionHolder;
import ru.garvefen.mobilebanksdk.dto.item.template.OperationTemplate;
import ru.garvefen.mobilebanksdk.dto.response.TemplateResponse;
import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper;
import ru.garvefen.mobilebanksdk.net.WebService;

public class TemplatesPresenter extends CommonPresenterAbs implements TemplatesContract.Presenter {
    private final TemplatesContract.View view;

    public TemplatesPresenter(TemplatesContract.View view) {
        this.view = view;
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();

        view.showProgress(dialog -> {
            view.close();

        });

        executeGetTemplates();
    }

    @Override
    public void onRefresh() {
        executeGetTemplates();
    }

    @Override
    public void delete(OperationTemplate item) {
        view.showProgress(dialog -> {
            view.close();

        });

        addSubscription(WebService.getTemplatesDeleteRequest(item.getUid(), item.getTemplateType())
                .subscribe(response -> {
                    view.hideProgress();
                    // The row is removed locally instead of reloading the list, then
                    // TemplateResponse data is removed from the WebService cache.
                    view.deleted(item);
                    WebService.removeDataFromCache(TemplateResponse.class);
                }, error -> {
                    view.hideProgress();
                    view.getErrorHandler().handle(error);
                }));
    }

    @Override
    public void edit(OperationTemplate template, String newName) {
        // An unchanged name sends nothing and shows no error.
        if (template.getName().equals(newName)) {
            return;
        }

        // Names come from the adapter's items, so duplicates are checked only against the list
        // currently on screen.
        List<String> templNames = getTemplatesNames();

        if (newName.isEmpty()) {
            view.getErrorHandler().handle(R.string.error_req_param);
        }
        else if (templNames.contains(newName)) {
            view.getErrorHandler().handle(R.string.error_template_isexists);
        }
        else{
            // The order is saved before the request because a successful rename reloads and
            // re-sorts the list, which keeps the renamed template in its place.
            saveTemplatesOrderToSharedPreferences();
            executeTemplatesChange(template, newName);
        }
    }

    @Override
    public void onViewStop() {
        WebService.removeDataFromCache(TemplateResponse.class);
        saveTemplatesOrderToSharedPreferences();
    }

    private List<String> getTemplatesNames() {
        List<OperationTemplate> operationTemplates = view.getTemplates();
        List<String> names = new ArrayList<>(operationTemplates.size());
        for (OperationTemplate template : operationTemplates) {
            names.add(template.getName());
        }

        return names;
    }

    void executeTemplatesChange(OperationTemplate item, String newName) {
        view.showProgress(dialog -> {
            view.close();

        });

        addSubscription(WebService.getTemplatesChangeRequest(item.getUid(), newName, item.getTemplateType())
                .subscribe(response -> {
                    // Progress stays visible here, and the reload hides it when it finishes.
                    WebService.removeDataFromCache(TemplateResponse.class);
                    executeGetTemplates();
                }, error -> {
                    view.hideProgress();
                    view.getErrorHandler().handle(error);
                }));
    }

    private void executeGetTemplates() {
        addSubscription(WebService.getTemplatesRequest()
                .subscribe(response -> {
                    view.hideProgress();
                    putTemplatesToView(response.getTemplates());
                }, error -> {
                    view.getErrorHandler().handle(error);
                    view.hideProgress();
                    // On failure the view receives null and shows its empty state.
                    putTemplatesToView(null);
                }));
    }

    private void putTemplatesToView(List<OperationTemplate> response) {
        if (response != null) {
            sortTemplates(response);
        }
        view.showTemplates(response);
    }

    void sortTemplates(List<OperationTemplate> templates) {

        // For example, saved entries "01b" and "00a" sort to "00a", "01b". With templates [b, c,
        // a] the loop collects a and then b, and the unmatched c is appended, giving [a, b, c].
        List<String> uids = getTemplatesOrderFromSharedPreferences();

        if (uids.isEmpty() || templates.isEmpty()) {
            return;
        }
        List<OperationTemplate> tempPayments = new ArrayList<>();

        if (!uids.isEmpty() && !templates.isEmpty()) {
            for (String orderValue : uids) {

                // первые два символа - порядковый номер шаблона
                String uid = orderValue.substring(2);

                for (OperationTemplate item : templates) {

                    String uidTemplate = item.getUid();

                    if (uidTemplate.equals(uid)) {
                        tempPayments.add(item);
                        // Removing the match and breaking out at once leaves only the unordered
                        // templates for the final append.
                        templates.remove(item);
                        break;
                    }
                }
            }
        }
        // Templates missing from the saved order, such as newly created ones, keep their server
        // order after the ordered ones.
        tempPayments.addAll(templates);
        templates.clear();
        templates.addAll(tempPayments);
    }

    /**
     * сохраняем порядок шаблонов
     */
    void saveTemplatesOrderToSharedPreferences() {
        Set<String> uids = getTemplatesOrder();

        // An empty view list writes nothing, so a stop before any load keeps the order saved
        // earlier.
        if (!uids.isEmpty()) {
            SharedPreferencesHelper.saveTemplatesOrder(uids, SessionHolder.getInstance().getLogin());
        }
    }

    /**
     * получаем сохранённый порядок шаблонов из SharedPrefs, отсортированный по номеру
     */
    List<String> getTemplatesOrderFromSharedPreferences() {
        Set<String> uidsFrmSP = SharedPreferencesHelper.getTemplatesOrder(SessionHolder.getInstance().getLogin());
        List<String> uids = new ArrayList<>();

        if (uidsFrmSP != null) {
            uids.addAll(uidsFrmSP);
            // Sorting the strings puts the two-digit prefixes in position order, because the
            // stored Set carries no order of its own.
            Collections.sort(uids);
        }

        return uids;
    }

    /**
     * получаем id шаблонов с порядковым номером в начале
     */
    Set<String> getTemplatesOrder() {
        Set<String> uidsFrmSP = new HashSet<>();

        int i = 0;

        for (OperationTemplate item : view.getTemplates()) {
            // Position 3 with uid "x9" becomes "03x9"; the prefix is what lets the order survive
            // storage in a Set.
            String orderNumber = String.format("%02d", i);
            uidsFrmSP.add(orderNumber+item.getUid());
            i++;
        }

        return uidsFrmSP;
    }
}
