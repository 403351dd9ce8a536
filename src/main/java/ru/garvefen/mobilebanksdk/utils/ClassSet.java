package ru.garvefen.mobilebanksdk.utils;

import java.util.HashSet;

/**
 * Set that holds at most one element per runtime class.
 */
public class ClassSet<T> extends HashSet<T> {

    @Override
    public boolean add(T t) {
        // Only one element per concrete class is kept
        for (T data : this) {
            // Compares exact classes, so a subclass instance is not a duplicate.
            if (t.getClass() == data.getClass()) {
                return false;
            }
        }

        return super.add(t);
    }
}
