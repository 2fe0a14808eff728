package app.player.engine;

/**
 * A stream's UTC timing element; its Resolver gives the player the offset between the stream's
 * clock and the phone's. The P2P streams carry their own timestamps, so the player keeps the
 * resolver field unset.
 */
public final class UtcTimingElement {

    private UtcTimingElement() {
    }

    public interface Resolver {
    }
}
