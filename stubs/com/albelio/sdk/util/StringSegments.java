// Stand-in for the partner (FIKS/albelio) SDK's com.albelio.sdk.util.StringSegments (not in the first
// commit). swapSegments turns the SDK's encoded addresses (UrlProvider) into real ones; the encoding is
// not undone here (hidden strings stay hidden), so the text comes back as given and a request to it
// fails as "not an address".
package com.albelio.sdk.util;

public final class StringSegments {
    private StringSegments() {
    }

    public static String swapSegments(String encoded) {
        return encoded;
    }
}
