/*
 * Operation record carried by list, details, creation and deletion responses; Serializable so it
 * can travel in Intent extras.
 */
package ru.garvefen.module.cardless.dto;

import com.garratro.outputs.dto.item.Output;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class CardlessOperation implements Serializable {

    public String id;

    public String status;

    public BigDecimal amount;

    public String currency;

    public String code;

    public List<Output> additionalData;
}
