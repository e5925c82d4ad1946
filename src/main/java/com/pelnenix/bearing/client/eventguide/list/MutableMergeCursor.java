/*
 * Keeps a list of cursors that can grow and maps each merged position to one of them by adding up
 * their counts in list order. onMove records the cursor that owns the position, and every value
 * getter reads from it. Column names come from the first cursor only, so the merged cursors need
 * the same columns in the same order. close closes every held cursor.
 */
package com.pelnenix.bearing.client.eventguide.list;

import android.database.AbstractCursor;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Presents several cursors as one, one after the other, like MergeCursor, and takes more cursors
 * after it was made. Null cursors are skipped.
 */
public class MutableMergeCursor extends AbstractCursor {

    private final List<Cursor> cursors = new ArrayList<>();
    private Cursor cursor; // the cursor holding the current position

    public MutableMergeCursor(Cursor[] cursors) {
        if (cursors != null) {
            for (Cursor c : cursors) {
                add(c);
            }
        }
    }

    public synchronized void add(Cursor c) {
        if (c != null) {
            cursors.add(c);
        }
    }

    @Override
    public synchronized int getCount() {
        // The sum is taken on every call, so a cursor added later extends the merged count at
        // once.
        int count = 0;
        for (Cursor c : cursors) {
            count += c.getCount();
        }
        return count;
    }

    @Override
    public synchronized boolean onMove(int oldPosition, int newPosition) {
        cursor = null;
        int start = 0;
        for (Cursor c : cursors) {
            // Example: with counts 3 and 4, position 5 is not below 3, so start becomes 3 and the
            // second cursor moves to 2. A position past the total leaves cursor null and returns
            // false.
            if (newPosition < start + c.getCount()) {
                cursor = c;
                return c.moveToPosition(newPosition - start);
            }
            start += c.getCount();
        }
        return false;
    }

    @Override
    public synchronized String[] getColumnNames() {
        return cursors.isEmpty() ? new String[0] : cursors.get(0).getColumnNames();
    }

    @Override
    public String getString(int column) {
        // Reads from whichever cursor the last move selected.
        return cursor.getString(column);
    }

    @Override
    public short getShort(int column) {
        return cursor.getShort(column);
    }

    @Override
    public int getInt(int column) {
        return cursor.getInt(column);
    }

    @Override
    public long getLong(int column) {
        return cursor.getLong(column);
    }

    @Override
    public float getFloat(int column) {
        return cursor.getFloat(column);
    }

    @Override
    public double getDouble(int column) {
        return cursor.getDouble(column);
    }

    @Override
    public byte[] getBlob(int column) {
        return cursor.getBlob(column);
    }

    @Override
    public int getType(int column) {
        return cursor.getType(column);
    }

    @Override
    public boolean isNull(int column) {
        return cursor.isNull(column);
    }

    @Override
    public synchronized void close() {
        for (Cursor c : cursors) {
            c.close();
        }
        // Closes the parts first, then marks the merged cursor itself closed.
        super.close();
    }
}
