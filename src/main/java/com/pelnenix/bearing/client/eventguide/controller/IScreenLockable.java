package com.pelnenix.bearing.client.eventguide.controller;

/**
 * An activity whose orientation ScreenLocker decides.
 */
public interface IScreenLockable {
    void updateLockState();
}
