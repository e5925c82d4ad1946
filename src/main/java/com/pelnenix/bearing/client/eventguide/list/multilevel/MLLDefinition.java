package com.pelnenix.bearing.client.eventguide.list.multilevel;

/**
 * Where a multi-level list's next page starts and, once known, how many records the list has.
 */
public class MLLDefinition {

    int offset = 0;
    /** -1 until the total has been counted. */
    int totalRecordsCount = -1;

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getTotalRecordsCount() {
        return totalRecordsCount;
    }

    public void setTotalRecordCount(int totalRecordsCount) {
        this.totalRecordsCount = totalRecordsCount;
    }
}
