/*
 * Immutable event that carries the text of a country selection, exposed through both the field and
 * getText.
 */
package com.tuya.smart.login_country.event;

public class CountrySelectEventModel {
    public final String text;

    public CountrySelectEventModel(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
