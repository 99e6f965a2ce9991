package com.syteno.stencil.global.model;

/**
 * Told the result of an action that succeeded (a group's new name).
 */
public interface ISuccessCallback<T> {
    void onSuccess(T result);
}
