/*
 * Creation parameters; sourceAccount and sourceCard are optional, and params also receives the
 * presenter's hidden input values.
 */
package ru.garvefen.module.cardless.dto.request;

import java.math.BigDecimal;
import java.util.Map;

public class CardlessCreateRequest {
    public BigDecimal amount;

    public String currency;

    public String sourceAccount;

    public String sourceCard;

    public Map<String, String> params;
}
