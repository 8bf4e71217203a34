package br.com.norrilia.teamvillasboas.interfaces;

/**
 * Implemented by MainActivity so that its fragments can ask it to rebuild the options menu.
 */
public interface InterfaceMainFromFragments {

    /**
     * Implementers override this exact name, so renaming it breaks every one of them.
     */
    void checkMeunuOptions();
}
