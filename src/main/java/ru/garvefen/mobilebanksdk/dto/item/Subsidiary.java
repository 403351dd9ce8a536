/*
 * A Jackson bean for one branch, plus a comparator that sorts branches by ascending order. The
 * comparator is Serializable as well.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Comparator;

/**
 * A branch of the bank; order is its place in lists.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Subsidiary implements Serializable {
    private String code;
    private String name;
    /**
     * An int, so a branch whose JSON lacks order sorts as 0.
     */
    private int order;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Orders branches by their order.
     */
    public static class SubsidiaryTypeComparator implements Comparator<Subsidiary>, Serializable {
        @Override
        public int compare(Subsidiary lhs, Subsidiary rhs) {
            // Integer.compare cannot overflow the way subtracting the two orders could. For
            // example, orders 2 and 5 give a negative result, so 2 comes first, and equal orders
            // give 0.
            return Integer.compare(lhs.getOrder(), rhs.getOrder());
        }
    }
}
