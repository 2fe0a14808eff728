/*
 * Gives plug list rows their own `ChannelState` type without adding members.
 */
package app.plug.control;

import app.camera.widget.ChannelState;

public final class PlugControlBean extends ChannelState {
}
