package com.pelnenix.bearing.client.global.model.list;

/**
 * A model whose positions are either section headers or data.
 */
public interface ISectionedModel {

    /** The header title at the position, or null when the position holds data. */
    String getHeaderStringForPosition(int position);
}
