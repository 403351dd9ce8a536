/*
 * Registry of module objects that the app's subclass supplies through createModulesList, which can
 * be extended with registerModules. Lookups by type keep every registered object that is an
 * instance of the requested class and is enabled, which only CommonModule objects can refuse. The
 * static getModule and getModules reach the manager through BaseBankApplication.getApp() and
 * return null or an empty list when there is no application object.
 */
package ru.garvefen.mobilebanksdk.modulity;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.modulity.module.CommonModule;

public abstract class ModulesManager {

    private List<Object> registeredModules;

    {
        // An instance initializer runs during the superclass part of construction, before subclass
        // field initializers and constructor bodies, so createModulesList cannot rely on subclass
        // instance fields being set yet.
        registeredModules = createModulesList();
    }

    protected abstract List<Object> createModulesList();

    /**
     * Registration order is kept: existing modules come first and new ones are appended. For
     * example, two registered plus one new gives a three-element list with the new module last.
     * The result is again a fixed-size list.
     */
    protected void registerModules(List<Object> newModules) {
        // the current list may be fixed-size, so both lists are merged into a new array
        Object[] mergedArray = new Object[newModules.size() + registeredModules.size()];
        System.arraycopy(registeredModules.toArray(), 0, mergedArray, 0, registeredModules.size());
        System.arraycopy(newModules.toArray(), 0, mergedArray, registeredModules.size(), newModules.size());
        registeredModules = Arrays.asList(mergedArray);
    }

    /**
     * Returns the first enabled match in registration order, or null, so an earlier-registered
     * module wins over a later one of the same type.
     */
    private <T> T getModuleLocal(Class<T> moduleType) {
        List<T> tmpModules = getModules(moduleType);
        if (tmpModules.isEmpty()) {
            return null;
        }
        return tmpModules.get(0);
    }

    /**
     * Class.isInstance also matches subclasses and implementations, so asking for an interface
     * returns every enabled module implementing it.
     */
    private <T> List<T> getModulesLocal(Class<T> moduleType) {
        List<T> tmpModules = new LinkedList<T>();
        for (Object tmpModule : registeredModules) {
            if (moduleType.isInstance(tmpModule)) {
                if(isEnabled(tmpModule)){
                    tmpModules.add((T) tmpModule);
                }
            }
        }
        return tmpModules;
    }

    /**
     * Only CommonModule objects can be disabled; any other object counts as enabled.
     */
    private boolean isEnabled(Object module){
        if (module instanceof CommonModule){
            return ((CommonModule)module).isEnabled();
        }

        return true;
    }

    public static <T> T getModule(Class<T> moduleType) {
        if (BaseBankApplication.getApp() == null){
            return null;
        }
        return BaseBankApplication.getApp().getModulesManager().getModuleLocal(moduleType);
    }

    public static <T> List<T> getModules(Class<T> moduleType) {
        if (BaseBankApplication.getApp() == null){
            return Collections.emptyList();
        }
        return BaseBankApplication.getApp().getModulesManager().getModulesLocal(moduleType);
    }
}
