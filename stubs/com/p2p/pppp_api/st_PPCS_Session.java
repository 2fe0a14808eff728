// Stand-in for the CS2 PPCS P2P SDK's session info (com.p2p.pppp_api.st_PPCS_Session), a native
// library that no registry serves. It is a stand-in: PPCS_Check of an open session sets the mode to 0
// (a direct P2P link); otherwise it stays -1.
package com.p2p.pppp_api;

public class st_PPCS_Session {

    int mode = -1;

    public int getMode() {
        return mode;
    }
}
