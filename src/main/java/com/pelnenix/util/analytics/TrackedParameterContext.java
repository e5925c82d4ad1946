package com.pelnenix.util.analytics;

import java.io.Serializable;

/**
 * Where a tracked action started; travels with the screens it passes through (as an Intent extra).
 */
public class TrackedParameterContext implements Serializable {
}
