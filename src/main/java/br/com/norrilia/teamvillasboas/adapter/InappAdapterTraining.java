package br.com.norrilia.teamvillasboas.adapter;

/**
 * Row of a store training in InappAdapter.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class InappAdapterTraining {
}
