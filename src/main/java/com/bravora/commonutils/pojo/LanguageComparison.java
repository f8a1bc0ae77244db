package com.bravora.commonutils.pojo;

/**
 * A row of the language table: a phone language (and country, "" for any) and the code the
 * device knows it by.
 */
public class LanguageComparison {
    private String language;
    private String country;
    private String code;

    public String getLanguage() {
        return language;
    }

    public String getCountry() {
        return country;
    }

    public String getCode() {
        return code;
    }
}
