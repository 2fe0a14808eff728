/*
 * Holds the lock's sixteen user-group command entities as static final fields, each read once from
 * LockCommandManager's current command set when the class is first initialized. Callers get the
 * same references through the fields, through the numbered getters on INSTANCE, or through the
 * task-named getters. The task-named getters only return one numbered field and build nothing. The
 * constructor just passes CommandType.USERS to CommandGroupBase.
 */
package app.lock.cmd;

import com.evririo.aqara.device.lock.bean.CmdEntity;

import app.lock.control.LockCommandManager;

import org.jetbrains.annotations.NotNull;

public final class UserCmds extends CommandGroupBase {
    public static final UserCmds INSTANCE = new UserCmds();
    /**
     * Each field keeps the reference getCurrentCommand() gave at class initialization, even if the
     * current command set changes later. If getCurrentCommand() throws or returns null, the first
     * use of UserCmds fails with ExceptionInInitializerError and every later use with
     * NoClassDefFoundError.
     */
    @NotNull
    public static final CmdEntity userCmd01 = LockCommandManager.Companion.getCurrentCommand().getUserCmd01();
    @NotNull
    public static final CmdEntity userCmd02 = LockCommandManager.Companion.getCurrentCommand().getUserCmd02();
    @NotNull
    public static final CmdEntity userCmd03 = LockCommandManager.Companion.getCurrentCommand().getUserCmd03();
    @NotNull
    public static final CmdEntity userCmd04 = LockCommandManager.Companion.getCurrentCommand().getUserCmd04();
    @NotNull
    public static final CmdEntity userCmd05 = LockCommandManager.Companion.getCurrentCommand().getUserCmd05();
    @NotNull
    public static final CmdEntity userCmd06 = LockCommandManager.Companion.getCurrentCommand().getUserCmd06();
    @NotNull
    public static final CmdEntity userCmd07 = LockCommandManager.Companion.getCurrentCommand().getUserCmd07();
    @NotNull
    public static final CmdEntity userCmd08 = LockCommandManager.Companion.getCurrentCommand().getUserCmd08();
    @NotNull
    public static final CmdEntity userCmd09 = LockCommandManager.Companion.getCurrentCommand().getUserCmd09();
    @NotNull
    public static final CmdEntity userCmd10 = LockCommandManager.Companion.getCurrentCommand().getUserCmd10();
    @NotNull
    public static final CmdEntity userCmd11 = LockCommandManager.Companion.getCurrentCommand().getUserCmd11();
    @NotNull
    public static final CmdEntity userCmd12 = LockCommandManager.Companion.getCurrentCommand().getUserCmd12();
    @NotNull
    public static final CmdEntity userCmd13 = LockCommandManager.Companion.getCurrentCommand().getUserCmd13();
    @NotNull
    public static final CmdEntity userCmd14 = LockCommandManager.Companion.getCurrentCommand().getUserCmd14();
    @NotNull
    public static final CmdEntity userCmd15 = LockCommandManager.Companion.getCurrentCommand().getUserCmd15();
    @NotNull
    public static final CmdEntity userCmd16 = LockCommandManager.Companion.getCurrentCommand().getUserCmd16();

    /**
     * All sixteen fields have a getter here, listed out of numeric order. Each returns the static
     * field itself, so INSTANCE.getUserCmd12() == UserCmds.userCmd12.
     */
    @NotNull
    public final CmdEntity getUserCmd12() {
        return userCmd12;
    }

    @NotNull
    public final CmdEntity getUserCmd01() {
        return userCmd01;
    }

    @NotNull
    public final CmdEntity getUserCmd02() {
        return userCmd02;
    }

    @NotNull
    public final CmdEntity getUserCmd14() {
        return userCmd14;
    }

    @NotNull
    public final CmdEntity getUserCmd10() {
        return userCmd10;
    }

    @NotNull
    public final CmdEntity getUserCmd08() {
        return userCmd08;
    }

    @NotNull
    public final CmdEntity getUserCmd04() {
        return userCmd04;
    }

    @NotNull
    public final CmdEntity getUserCmd05() {
        return userCmd05;
    }

    @NotNull
    public final CmdEntity getUserCmd03() {
        return userCmd03;
    }

    @NotNull
    public final CmdEntity getUserCmd07() {
        return userCmd07;
    }

    @NotNull
    public final CmdEntity getUserCmd13() {
        return userCmd13;
    }

    @NotNull
    public final CmdEntity getUserCmd16() {
        return userCmd16;
    }

    @NotNull
    public final CmdEntity getUserCmd15() {
        return userCmd15;
    }

    @NotNull
    public final CmdEntity getUserCmd11() {
        return userCmd11;
    }

    @NotNull
    public final CmdEntity getUserCmd09() {
        return userCmd09;
    }

    @NotNull
    public final CmdEntity getUserCmd06() {
        return userCmd06;
    }

    /** Adds a user key (a fingerprint) on the lock. */
    @NotNull
    public final CmdEntity addFingerCmd() {
        // Returns the same field as getUserCmd02(), so identity checks against either getter
        // agree. Every task getter below likewise returns one numbered field, in order 10, 04, 09,
        // 06, 03 and 05.
        return userCmd02;
    }

    /** Deletes one user key. */
    @NotNull
    public final CmdEntity deleteFingerCmd() {
        return userCmd10;
    }

    /** Deletes several user keys at once. */
    @NotNull
    public final CmdEntity clearFingersCmd() {
        return userCmd04;
    }

    /** Sets a user group's permission; the lock answers with the same command (UserManageModel). */
    @NotNull
    public final CmdEntity modifyFingerCmd() {
        return userCmd09;
    }

    /** Asks the state of a key being added; the lock answers with the same command. */
    @NotNull
    public final CmdEntity queryFingerStatusCmd() {
        return userCmd06;
    }

    /** Deletes the user with the given id; the lock answers with the same command (UserManageModel). */
    @NotNull
    public final CmdEntity userIdCmd() {
        return userCmd03;
    }

    /** Deletes a user group; the lock answers with the same command (UserManageModel). */
    @NotNull
    public final CmdEntity deleteUserGroupCmd() {
        return userCmd05;
    }

    /**
     * Public, so instances besides INSTANCE can be made. They all share the same static entities,
     * since no getter reads instance state.
     */
    public UserCmds() {
        super(CommandType.USERS);
    }
}
