package ru.garvefen.mobilebanksdk.helpers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garratro.outputs.OutputFactory;
import com.garratro.outputs.dto.item.Output;
import com.garratro.outputs.dto.item.parameters.StructureOutput;

import java.util.List;

import ru.garvefen.mobilebanksdk.helpers.currency.CurrencyFormatFactory;
import ru.garvefen.mobilebanksdk.settings.ModuleProperties;

/**
 * Finds parameters of a card or account detail by path and shows them. A path is a parameter id
 * ("deposit.term"); a parameter inside a structure is found through the structure's id followed by
 * a dot and the inner path ("deposit.term" inside a structure "deposit" with a parameter "term").
 */
public class CardOrAccountParamHelper {

    public static Output findParamByPath(List<Output> params, String path) {
        if (params == null || path == null) {
            return null;
        }
        for (Output param : params) {
            if (path.equals(param.getId())) {
                return param;
            }
        }
        for (Output param : params) {
            String id = param.getId();
            if (param instanceof StructureOutput && id != null && !id.isEmpty() && path.startsWith(id + ".")) {
                Output inner = findParamByPath(((StructureOutput) param).getContent(), path.substring(id.length() + 1));
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    /**
     * Null when the path names no parameter or one that is not a structure.
     */
    public static StructureOutput findStructureByPath(List<Output> params, String path) {
        Output param = findParamByPath(params, path);
        return param instanceof StructureOutput ? (StructureOutput) param : null;
    }

    /**
     * Adds a view for each path that names a parameter, in the order of the paths.
     *
     * @return whether any parameter was added
     */
    public static boolean appendSpecificParams(Context context, List<Output> params, ViewGroup container, String[] paths) {
        OutputFactory factory = OutputFactory.newInstance(ModuleProperties.getMainOutputsFactory(), CurrencyFormatFactory.getInstance());
        boolean added = false;
        for (String path : paths) {
            Output param = findParamByPath(params, path);
            if (param == null) {
                continue;
            }
            View view = factory.create(context, param, null);
            if (view != null) {
                container.addView(view);
                added = true;
            }
        }
        return added;
    }

    /**
     * Like appendSpecificParams, after removing the views the container had.
     */
    public static boolean replaceSpecificParams(Context context, List<Output> params, ViewGroup container, String[] paths) {
        container.removeAllViews();
        return appendSpecificParams(context, params, container, paths);
    }
}
