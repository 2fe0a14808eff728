package com.app.camera.main.util;

/**
 * The form in which the LG camera page hands a typed access password to the P2P sign and to the
 * player: the code as typed, without surrounding blanks (the camera pane, AqaraCameraPaneFragment,
 * passes its typed code the same way).
 */
public class PasswordHelper {

    public static String encode(String password) {
        return password == null ? "" : password.trim();
    }
}
