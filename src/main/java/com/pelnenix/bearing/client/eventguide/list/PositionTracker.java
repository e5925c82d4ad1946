package com.pelnenix.bearing.client.eventguide.list;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps each list position to a section header index or a data index, in list order.
 */
public class PositionTracker {

    private final List<Integer> indices = new ArrayList<>();
    private final List<Boolean> headers = new ArrayList<>();
    private int dataCount;

    public void addHeader(int headerIndex) {
        indices.add(headerIndex);
        headers.add(true);
    }

    public void addData(int dataIndex) {
        indices.add(dataIndex);
        headers.add(false);
        dataCount++;
    }

    /** The header index or data index at the position. */
    public int get(int position) {
        return indices.get(position);
    }

    public boolean isData(int position) {
        return !headers.get(position);
    }

    public boolean isHeader(int position) {
        return headers.get(position);
    }

    public int size() {
        return indices.size();
    }

    public int getDataCount() {
        return dataCount;
    }

    public void clear() {
        indices.clear();
        headers.clear();
        dataCount = 0;
    }
}
