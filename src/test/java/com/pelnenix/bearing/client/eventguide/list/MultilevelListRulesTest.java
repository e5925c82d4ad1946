/*
 * Tests the paging and section headers of the JavaScript-query list model against the generated
 * 30-row table. Each model is built from a template script and a "from" bind value. loadWithMore
 * fills the model, and getNextPage returns a model for the following rows that holds every row
 * loaded so far. The tests check how header positions add up across a page boundary, how hasMore
 * and getNextPage depend on the model state, that failing scripts or SQL leave an empty model, and
 * that a parcel with no bind variables can be restored and loaded.
 */
package com.pelnenix.bearing.client.eventguide.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.pelnenix.bearing.client.eventguide.list.multilevel.JavaScriptListQueryCursorModel;
import com.pelnenix.bearing.client.global.model.list.Model.ModelState;
import com.pelnenix.bearing.client.model.Event;
import com.pelnenix.bearing.client.model.ListTemplate;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

/** The paging and section rules of the multi-level list model, on 30 generated rows. */
@RunWith(RobolectricTestRunner.class)
public class MultilevelListRulesTest {

    /** Rows 0..29; sections "a" (0-9), "A" (10-23), "b" (24-29): page 2 starts inside section b. */
    private static final String ROWS = "return {title: 'Rows', table: 'n', sql: \"WITH RECURSIVE n(i) AS (SELECT 0 UNION ALL "
            + "SELECT i + 1 FROM n WHERE i < 29) SELECT i AS title, CASE WHEN i < 10 THEN 'a' WHEN i < 24 THEN 'A' "
            + "ELSE 'b' END AS sectionTitle FROM n WHERE i >= CAST(? AS INTEGER)\", args: [params.from]};";

    /**
     * Event.setSelectedEvent is static, so each test selects an event that has only an oid, and
     * tearDown clears it so no selection carries into other tests.
     */
    @Before
    public void setUp() throws Exception {
        Event.setSelectedEvent(Event.fromJSON(new JSONObject().put("oid", "ev-rules")));
    }

    @After
    public void tearDown() {
        Event.setSelectedEvent(null);
    }

    /**
     * The script reads the bind value as params.from. It arrives as the string "0", which is why
     * the SQL casts it to INTEGER, and it starts the first page at row 0.
     */
    private static JavaScriptListQueryCursorModel model(String query) {
        return new JavaScriptListQueryCursorModel(new ListTemplate("lt", "t", "1", query),
                Collections.<String, Object>singletonMap("from", "0"));
    }

    @Test
    public void headersOnlyWhereTheTitleChangesIgnoringCaseAcrossPages() {
        JavaScriptListQueryCursorModel first = model(ROWS);
        first.loadWithMore(true);
        // The first page holds rows 0-24. Sections "a" and "A" share one header, so the count is 1
        // + 24 + 1 + 1 = 27.
        assertEquals(27, first.getCount()); // A, rows 0-23, B, row 24
        // The header reads "A" even though rows 0-9 carry "a", so one header covers both
        // spellings.
        assertEquals("A", first.getItem(0));
        // Position 0 is the header, so position 24 is row 23.
        assertEquals(23, ((JSONObject) first.getItem(24)).optInt("title"));
        assertEquals("B", first.getHeaderStringForPosition(25));
        assertTrue(first.hasMore());

        JavaScriptListQueryCursorModel second = (JavaScriptListQueryCursorModel) first.getNextPage();
        second.loadWithMore(false);
        // 32 = 27 + rows 25-29. Row 25 is in section "b", like row 24, so no header is added where
        // the second page begins.
        assertEquals(32, second.getCount()); // no header at the page boundary
        assertEquals(2, second.getSectionHeaderCount());
        // Positions carry on from the first page, where row 24 was at position 26: row 25 is at 27
        // and row 29 at 31.
        assertEquals(25, ((JSONObject) second.getItem(27)).optInt("title"));
        assertEquals(29, ((JSONObject) second.getItem(31)).optInt("title"));
        assertFalse(second.hasMore());
        assertNull(second.getNextPage());
    }

    @Test
    public void hasMoreFollowsTheState() {
        JavaScriptListQueryCursorModel model = model(ROWS);
        model.loadWithMore(true); // 25 of 30 rows
        // In the error state hasMore is false and no next page is given, even though 5 of the 30
        // rows are still unread.
        model.setState(ModelState.error);
        assertFalse(model.hasMore());
        assertNull(model.getNextPage());
        model.setState(ModelState.loaded);
        JavaScriptListQueryCursorModel last = (JavaScriptListQueryCursorModel) model.getNextPage();
        last.loadWithMore(false);
        assertFalse(last.hasMore());
        // After the last page is loaded, the loading and needsReload states still make hasMore
        // true.
        last.setState(ModelState.loading);
        assertTrue(last.hasMore());
        last.setState(ModelState.needsReload);
        assertTrue(last.hasMore());
    }

    @Test
    public void aFailingQueryGivesNoCursorAndIsLogged() {
        // The script itself runs and gives a title, but its SQL names a table that does not exist.
        JavaScriptListQueryCursorModel badSql = model("return {title: 'Bad', table: 'x', sql: 'SELECT nope FROM missing'};");
        // The title is taken from the script before any load.
        assertEquals("Bad", badSql.getListTitle());
        badSql.loadWithMore(true);
        assertFalse(badSql.hasCursor());
        assertEquals(0, badSql.getCount());
        // The failure is logged under the class name as tag rather than thrown.
        assertFalse(ShadowLog.getLogsForTag("JavaScriptListQueryCursorModel").isEmpty());

        // A script that throws leaves no query cursor and no title, and loading it afterwards
        // gives an empty list instead of an exception.
        JavaScriptListQueryCursorModel badScript = model("throw 'no list';");
        assertNull(badScript.getJavaScriptQueryCursor());
        assertNull(badScript.getListTitle());
        badScript.loadWithMore(true);
        assertEquals(0, badScript.getCount());
    }

    @Test
    public void aCleanDuplicateClosesAndAParcelWithoutBindVariablesStillLoads() throws Exception {
        JavaScriptListQueryCursorModel copy = (JavaScriptListQueryCursorModel) model(ROWS).cleanDuplicate();
        copy.closeCursor();
        // Closing the cursor of a clean duplicate puts it in needsReload.
        assertEquals(ModelState.needsReload, copy.getState());

        // The anonymous subclass's initializer reads a hand-built parcel into the instance being
        // constructed.
        JavaScriptListQueryCursorModel restored = new JavaScriptListQueryCursorModel(new ListTemplate("lt", "t", "1", null), null) {
            {
                // The parcel is written in the order readFromParcel reads it: list title,
                // template, then a null bundle in place of the bind variables.
                Parcel in = Parcel.obtain();
                in.writeString("Rows");
                // This script neither uses params nor sets a title, so the missing bind variables
                // do not matter.
                in.writeParcelable(new ListTemplate("lt", "t", "1", "return {table: 'n', sql: 'SELECT 1 AS title'};"), 0);
                in.writeBundle(null);
                // Writing leaves the position at the end, so it is rewound before reading.
                in.setDataPosition(0);
                readFromParcel(in);
            }
        };
        restored.loadWithMore(true);
        assertEquals(2, restored.getCount()); // header and the one row
    }
}
