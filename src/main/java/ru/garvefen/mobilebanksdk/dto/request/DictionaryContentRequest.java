package ru.garvefen.mobilebanksdk.dto.request;

import java.util.List;

/**
 * Asks for the entries of one dictionary whose filterAttr attributes match filterValue. limit and
 * offset page through the entries.
 */
public class DictionaryContentRequest {

    public enum Dictionary {
        BIC
    }

    public Dictionary dictionaryCode;
    public List<String> filterAttr;
    public String filterValue;
    public int limit;
    public int offset;
}
