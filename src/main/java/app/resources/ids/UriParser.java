package app.resources.ids;

import p2p.player.PlayerControl;

/**
 * Makes the loader (the PlayerControl that pulls the stream) for an address the player was
 * prepared with.
 */
public interface UriParser {

    PlayerControl parse(String url);
}
