package com.belravel.common.integration;

/**
 * Implemented by an Application that keeps a venue integration's content fresh; the home screen
 * calls {@link #update()} when it refreshes.
 */
public interface WhamCityInterface {
    void update();
}
