package br.com.norrilia.teamvillasboas.adapter;

/**
 * List of the store training details screen.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class InappDetailsAdapter {

    public enum RowType {
        HEADER,
        LIST_SERIE
    }
}
