/*
 * Immutable header holding a module ID, a version and an optional method name; the shorter
 * constructors set the missing parts to null.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import java.io.Serializable;

public class ModulesV1_0Head implements Serializable {
    public final String moduleID;
    public final String moduleVer;
    public final String method;

    public ModulesV1_0Head() {
        this(null, null, null);
    }

    public ModulesV1_0Head(String moduleID, String moduleVer) {
        this(moduleID, moduleVer, null);
    }

    public ModulesV1_0Head(String moduleID, String moduleVer, String method) {
        super();
        this.moduleID = moduleID;
        this.moduleVer = moduleVer;
        this.method = method;
    }

    /**
     * Builds a new header that copies this header's ID and version and uses the given method,
     * because the final fields can't be changed in place.
     */
    public ModulesV1_0Head createAdditionalMethodHeader(String method) {
        return new ModulesV1_0Head(this.moduleID, this.moduleVer, method);
    }
}
