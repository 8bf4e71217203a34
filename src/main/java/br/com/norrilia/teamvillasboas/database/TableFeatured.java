package br.com.norrilia.teamvillasboas.database;

import android.app.Activity;

import br.com.norrilia.teamvillasboas.objects.Featured;

import java.util.List;

/**
 * Data access for the Featured table.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class TableFeatured {

    public TableFeatured(Activity activity) {
        throw new UnsupportedOperationException();
    }

    public int getFeaturedCount() {
        throw new UnsupportedOperationException();
    }

    public List<Featured> getAllFeatured() {
        throw new UnsupportedOperationException();
    }
}
