package ru.garvefen.mobilebanksdk.dto.response;

/**
 * The status an operation has after a cancel request.
 */
public class CancelOperationResponse extends CheckStatusResponse {
}
