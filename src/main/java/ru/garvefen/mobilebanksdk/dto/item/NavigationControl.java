/*
 * Plain serializable holder for two step-stack navigation settings, starting as false and 0.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import java.io.Serializable;

public class NavigationControl implements Serializable {
    public boolean cleanStepStack;
    public int popStepStack;
}
