package ru.garvefen.mobilebanksdk.ui.adapter;

/**
 * A row of a list that mixes section titles with items. A String gives a title row, an int a row
 * of that view type with no item, anything else an item row.
 */
public class ListItem<T> {
    public static final int VIEW_TYPE_ITEM = 0;
    public static final int VIEW_TYPE_TITLE = 1;
    public static final int VIEW_TYPE_FOOTER = 2;

    private final T item;
    private final String title;
    private final int viewType;

    public ListItem(String title) {
        this.item = null;
        this.title = title;
        this.viewType = VIEW_TYPE_TITLE;
    }

    public ListItem(T item) {
        this(item, VIEW_TYPE_ITEM);
    }

    public ListItem(int viewType) {
        this.item = null;
        this.title = null;
        this.viewType = viewType;
    }

    public ListItem(T item, int viewType) {
        this.item = item;
        this.title = null;
        this.viewType = viewType;
    }

    public T getItem() {
        return item;
    }

    public String getTitle() {
        return title;
    }

    public int getViewType() {
        return viewType;
    }

    public boolean isTitleItem() {
        return viewType == VIEW_TYPE_TITLE;
    }

    public boolean isFooterItem() {
        return viewType == VIEW_TYPE_FOOTER;
    }
}
