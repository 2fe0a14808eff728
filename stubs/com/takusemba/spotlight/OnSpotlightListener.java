// Stands in for Spotlight 2.x (com.takusemba:spotlight, not served by Maven Central): the
// listener told when the guide overlay starts and ends.
package com.takusemba.spotlight;

public interface OnSpotlightListener {
    void onStarted();

    void onEnded();
}
