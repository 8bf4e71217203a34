package br.com.norrilia.teamvillasboas.interfaces;

/**
 * Work run by JSONTask: executar() off the main thread, then atualizarView() on it.
 */
public interface TransacaoInterface {

    /** Runs in the background; any exception is reported instead of atualizarView(). */
    void executar() throws Exception;

    /** Runs on the UI thread after executar() succeeded. */
    void atualizarView();
}
