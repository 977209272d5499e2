package com.mellevia.recycleview;

/**
 * Implemented by the root view of every row; CycleAdapter binds each item through it.
 */
public interface ViewBinder<T> {
    void bindViews(T object, int position);
}
