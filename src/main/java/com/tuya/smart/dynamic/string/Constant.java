package com.tuya.smart.dynamic.string;

/** Countries whose Spanish is Latin American Spanish (language key "es_419"). */
public final class Constant {
    public static final String[] LatEspCountryList = {"MX", "AR", "CO", "PE", "VE", "CL", "EC", "GT", "CU", "BO",
            "DO", "HN", "PY", "SV", "NI", "CR", "PA", "UY", "PR"};

    private Constant() {
    }
}
