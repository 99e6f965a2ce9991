package com.tuya.smart.multilingual.model;

import java.util.ArrayList;

/** The language debug screen: the languages to choose from and a loading state. */
public interface ILanguageDebugView {
    void updateItems(ArrayList items);

    void showLoading();

    void hideLoading();
}
