/*
 * Holds one page of operation history records and defines source-only string constants for
 * transaction states.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.garratro.android.pdk.presenter.dto.MainResponse;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.OperationRecord;

public class HistoryResponse extends MainResponse {

    private List<OperationRecord> history;

    private int page;

    public HistoryResponse() {
    }

    /**
     * Builds a history response from an existing MainResponse; which values carry over is decided
     * by that superclass constructor.
     */
    public HistoryResponse(MainResponse mainResponse) {
        super(mainResponse);
    }

    public List<OperationRecord> getHistory() {
        return history;
    }

    public void setHistory(List<OperationRecord> history) {
        this.history = history;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * SOURCE retention drops this annotation at compile time; it only groups the state strings
     * all, hold and processed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TransactionState {
        String ALL = "all";
        String HOLD = "hold";
        String PROCESSED = "processed";
    }

}
