/*
 * Base of the input hierarchy. Jackson picks the concrete subclass from the "type" property and
 * falls back to UnknownInput for unknown or missing names.
 */
package com.garratro.inputs.dto.input

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import java.io.Serializable

/**
 * Both "string" and "mask" produce StringInput, and the type name is not kept on the object. Names
 * are matched exactly, as in "QRcapture".
 */
@JsonSubTypes(
    JsonSubTypes.Type(HiddenInput::class, name = "hidden"),
    JsonSubTypes.Type(StringInput::class, name = "string"),
    JsonSubTypes.Type(StringInput::class, name = "mask"),
    JsonSubTypes.Type(BooleanInput::class, name = "boolean"),
    JsonSubTypes.Type(DateTimeInput::class, name = "datetime"),
    JsonSubTypes.Type(SelectInput::class, name = "select"),
    JsonSubTypes.Type(StorageInput::class, name = "storage"),
    JsonSubTypes.Type(MoneyInput::class, name = "money"),
    JsonSubTypes.Type(ResourceInput::class, name = "resource"),
    JsonSubTypes.Type(QrInput::class, name = "QRcapture"),
    JsonSubTypes.Type(MoneyInput::class, name = "money")
)
@JsonTypeInfo(
    defaultImpl = UnknownInput::class,
    include = JsonTypeInfo.As.PROPERTY,
    property = "type",
    use = JsonTypeInfo.Id.NAME
)
abstract class Input(
    var id: String = "",
    var stereotype: String? = null
) : Serializable
