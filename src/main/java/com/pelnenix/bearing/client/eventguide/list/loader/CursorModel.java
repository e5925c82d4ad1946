package com.pelnenix.bearing.client.eventguide.list.loader;

import android.os.Parcel;

import com.pelnenix.bearing.client.eventguide.list.PositionTracker;
import com.pelnenix.bearing.client.global.model.list.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the models that page cursor results into a sectioned list.
 *
 * @param <T> the kind of result the model is built from
 */
public abstract class CursorModel<T> implements Model, Cloneable {

    /** A new model has loaded nothing yet. */
    private ModelState state = ModelState.needsReload;

    /** Which list positions are headers and which are data. */
    protected PositionTracker tracker = new PositionTracker();

    /** Section titles, in list order. */
    protected List<String> sectionHeaders = new ArrayList<>();

    @Override
    public ModelState getState() {
        return state;
    }

    public void setState(ModelState state) {
        this.state = state;
    }

    public List<String> getSectionHeaders() {
        return sectionHeaders;
    }

    public int getSectionHeaderCount() {
        return sectionHeaders.size();
    }

    /** The number of data rows tracked so far. */
    public int getRecordCount() {
        return tracker == null ? 0 : tracker.getDataCount();
    }

    protected String stateToString() {
        return String.format("State=%s, Records=%d, Headers=%d", state, getRecordCount(), getSectionHeaderCount());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + stateToString() + "]";
    }

    /** A copy that shares no loaded data with this model and reloads from the first page. */
    public abstract Object cleanDuplicate() throws CloneNotSupportedException;

    protected abstract void readFromParcel(Parcel in);

    /** A shallow copy: it shares the loaded data with this model. */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
