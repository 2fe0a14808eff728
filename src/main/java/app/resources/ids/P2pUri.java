package app.resources.ids;

import android.net.Uri;

import p2p.player.P2pPlayer;
import p2p.player.PlayerControl;

/**
 * Parses the address P2pUrlBuilder builds (p2p://did?password=...) into the P2P loader of
 * that device: the did is the address's authority, the device password its password parameter.
 */
public class P2pUri implements UriParser {

    @Override
    public PlayerControl parse(String url) {
        Uri uri = Uri.parse(url);
        return new P2pPlayer(uri.getAuthority(), uri.getQueryParameter(P2pUrlBuilder.PARAM_PASSWORD));
    }
}
