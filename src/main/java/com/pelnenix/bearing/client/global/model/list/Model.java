package com.pelnenix.bearing.client.global.model.list;

/**
 * A list's data source: items by position, loaded in pages.
 */
public interface Model {

    /** Where the model stands with its data. */
    enum ModelState {
        loading, loaded, needsReload, error
    }

    int getCount();

    Object getItem(int position);

    /** Loads the model's current page and adds it to what is already loaded. */
    void loadWithMore(boolean isNewSearch);

    boolean isEmpty();

    /** Whether another page may be loaded. */
    boolean hasMore();

    ModelState getState();
}
