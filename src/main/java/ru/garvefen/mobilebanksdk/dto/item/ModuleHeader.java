/*
 * Mutable Serializable pair of a module ID and a module version, filled either through the public
 * fields or through the two-argument constructor.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import java.io.Serializable;

public class ModuleHeader implements Serializable {
    public String moduleID;
    public String moduleVer;

    public ModuleHeader() {
    }

    public ModuleHeader(String moduleID, String moduleVer) {
        this.moduleID = moduleID;
        this.moduleVer = moduleVer;
    }
}
