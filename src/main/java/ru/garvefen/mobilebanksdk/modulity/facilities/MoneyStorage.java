/*
 * Serializable description of a money storage: an id, a selector type and an optional parent
 * MoneyStorage. The parent link forms a chain, and default serialization writes that chain along
 * with the object.
 */
package ru.garvefen.mobilebanksdk.modulity.facilities;

import com.garratro.inputs.dto.StorageSelectorTypes;

import java.io.Serializable;

public class MoneyStorage implements Serializable {

    private String id;
    private StorageSelectorTypes type;
    private MoneyStorage parent;

    public MoneyStorage(String id, StorageSelectorTypes type, MoneyStorage parent) {
        this.id = id;
        this.type = type;
        this.parent = parent;
    }

    /**
     * A storage built this way has no parent (null) and so sits at the top of its chain.
     */
    public MoneyStorage(String id, StorageSelectorTypes type) {
        this(id, type, null);
    }

    public String getId() {
        return id;
    }

    public StorageSelectorTypes getType() {
        return type;
    }

    public MoneyStorage getParent() {
        return parent;
    }

}
