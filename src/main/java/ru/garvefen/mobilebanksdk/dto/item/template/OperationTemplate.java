/*
 * Abstract base for saved templates and recent operations, built on Operation. Jackson binds uid,
 * name, sourceType, sourceId and operationSubtype directly and skips unknown keys. templateType is
 * read from either "recentOperationType" or "templateType" and always written as
 * "recentOperationType". Its expected values are the strings in TemplateType and RecentType. The
 * transfer subclass reports TYPE_TRANSFER from getType. onlyRemoveAction defaults to false and
 * restoreRecentAllowed to true when the payload omits them.
 */
package ru.garvefen.mobilebanksdk.dto.item.template;

import com.garratro.inputs.dto.OperationSourceType;
import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import ru.garvefen.mobilebanksdk.dto.item.Operation;
import ru.garvefen.mobilebanksdk.dto.item.OperationsSubType;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class OperationTemplate<T> extends Operation{

    /**
     * Values templateType takes when the object is a saved template.
     */
    public static class TemplateType {
        public static final String DYNAMIC = "dynamic_operation_template";
        public static final String CLIENT = "client_template";
    }

    /**
     * Values templateType takes when the object is a recent operation.
     */
    public static class RecentType {
        public static final String DYNAMIC = "dynamic_recent_operation";
        public static final String CLIENT = "client_recent_operation";
    }

    /**
     * Operation type names. The transfer subclass returns a string equal to TYPE_TRANSFER.
     */
    public final static String TYPE_TRANSFER    = "transfer";
    public final static String TYPE_CONVERSION  = "conversion";
    public final static String TYPE_PAYMENT     = "payment";
    public final static String TYPE_REPAYMENT   = "repayment";


    @JsonProperty(value = "uid")
    private String uid;

    @JsonProperty(value = "name")
    private String name;

    @JsonProperty(value = "sourceType")
    private OperationSourceType sourceType;

    @JsonProperty(value = "sourceId")
    private String sourceId;

    /**
     * The field has no annotation of its own. Its JSON names come from the annotated getter and
     * setter below.
     */
    private String templateType;

    @JsonProperty(value = "operationSubtype")
    private OperationsSubType operationSubtype;

    /**
     * Bound through getOnlyRemoveAction and setOnlyRemoveAction. It stays false unless the payload
     * or a caller sets it.
     */
    private boolean onlyRemoveAction = false;

    /**
     * Whether a recent operation may be repeated. The server sends it as false where it may not;
     * absent, it is allowed.
     */
    @JsonProperty(value = "restoreRecentAllowed")
    private boolean restoreRecentAllowed = true;


    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public OperationSourceType getSourceType() {
        return sourceType;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSourceType(OperationSourceType sourceType) {
        this.sourceType = sourceType;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public OperationsSubType getOperationSubtype() {
        return operationSubtype;
    }

    public void setOperationSubtype(OperationsSubType operationSubtype) {
        this.operationSubtype = operationSubtype;
    }

    /**
     * The alias lets payloads that use "templateType" fill the same field. Serialization emits
     * only "recentOperationType".
     */
    @JsonAlias("templateType")
    @JsonProperty("recentOperationType")
    public String getTemplateType() {
        return templateType;
    }

    @JsonAlias("templateType")
    @JsonProperty("recentOperationType")
    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public boolean getOnlyRemoveAction() {
        return onlyRemoveAction;
    }

    public void setOnlyRemoveAction(boolean onlyRemoveAction) {
        this.onlyRemoveAction = onlyRemoveAction;
    }

    /**
     * There is no setter, so only Jackson's field binding can change it. An instance built in code
     * keeps the default true.
     */
    public boolean isRestoreRecentAllowed() {
        return restoreRecentAllowed;
    }
}
