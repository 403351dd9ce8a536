/*
 * Base Transfer that stores its FunctionRecord and builds one OperationParameters from the action
 * and group values for sources and for targets. getOperationParameters hands that object out.
 */
package ru.garvefen.mobilebanksdk.modulity.facilities;

import ru.garvefen.mobilebanksdk.dto.item.FunctionRecord;
import ru.garvefen.mobilebanksdk.modulity.module.OperationParameters;
import ru.garvefen.mobilebanksdk.modulity.module.Transfer;

public abstract class CommonTransfer implements Transfer {

    final protected FunctionRecord functionRecord;
    private final OperationParameters viewCreator;

    /**
     * The OperationParameters is built once here, so every call to getOperationParameters returns
     * this same instance.
     */
    public CommonTransfer(FunctionRecord functionRecord, int sourcesAction, int sourcesGroup, int targetsAction, int targetsGroup){
        this.functionRecord = functionRecord;
        viewCreator = new OperationParameters(sourcesAction, sourcesGroup, targetsAction, targetsGroup);
    }

    @Override
    public OperationParameters getOperationParameters() {
        return viewCreator;
    }

}
