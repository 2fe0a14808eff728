/*
 * Declares the P2P device operations that DeviceP2pImpl implements: initialize the library,
 * connect to get a session number, then read, write, check and close on that session.
 */
package app.p2p.camera;

import org.jetbrains.annotations.NotNull;

public interface IDeviceP2p {

    int deInit();

    int checkSession(int session);

    int write(int session, byte channel, @NotNull byte[] data);

    int read(int session, byte channel, @NotNull byte[] data, int timeout);

    int disConnect(int session, boolean isForceDisconnect);

    @NotNull
    int[] checkBufferSize(int session, byte channel);

    int init(@NotNull String initString);

    int connect(@NotNull String p2pId, int mode);

    boolean isInit();
}
