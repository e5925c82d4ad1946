/*
 * Fact properties for a directory action, keyed area, type and ref.
 */
package com.pelnenix.bearing.analytics.facts

import com.cvent.analytics.FactProperties
import com.cvent.analytics.toProp

class CCDirectoryActionItem(
    area: String?,
    type: String? = "event",
    ref: String?,
) : FactProperties(
    mapOf(
        "area".toProp(area),
        "type".toProp(type),
        "ref".toProp(ref),
    ),
) {

    /**
     * Two positional arguments resolve to this constructor with type set to "event"; in the
     * primary constructor, a second positional argument would fill type instead.
     */
    constructor(area: String?, ref: String?) : this(area = area, type = "event", ref = ref)
}
