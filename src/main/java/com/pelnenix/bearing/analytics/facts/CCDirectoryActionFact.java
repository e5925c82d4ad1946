package com.pelnenix.bearing.analytics.facts;

import com.cvent.analytics.CoreAnalyticsFact;

/**
 * An action taken on an event of the event directory (for example, starting its download).
 */
public class CCDirectoryActionFact extends CoreAnalyticsFact {

    public CCDirectoryActionFact(CCDirectoryActionItem item) {
        super("directory_action", item);
    }
}
