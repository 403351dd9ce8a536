package ru.garvefen.module.cards.dto;

/**
 * The cell of the geo restrictions grid a switch stands in: row is the region, column the
 * operation type.
 */
public class GeoRestrictionSwitchData {
    private final int row;
    private final int column;

    public GeoRestrictionSwitchData(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }
}
