/*
 * Builds, for one lock, every command it knows as a pair of bytes: a main byte from a CommandType
 * group and a sub byte, held in a CmdEntity, or in a LongCmdEntity for the first eight LONG
 * commands. There are five groups: SYSTEM with 82 commands, USERS with 16, RECORD with 17, LONG
 * with 10 and LONGRESPOSE with one. Each command is a public final field built once, when the
 * table is constructed. A matching final getter returns that same object, so callers may read
 * either one. Nothing here sends, frames or parses bytes; the table only fixes which byte pair
 * each named command carries.
 */
package com.evririo.aqara.device.lock.bean;

import app.lock.cmd.CommandType;

import org.jetbrains.annotations.NotNull;

/**
 * The command table of one lock model: each command is its group's main command byte (the wire
 * value of its CommandType) and a sub command byte. The sub commands are numbered from 1 in the
 * order of the group (sysCmdNN is sub command NN), and the LONG group carries the reboot and
 * config commands after its long commands.
 */
public class LockCommand {

    /**
     * A command of the LONG group, whose payload is sent in several frames.
     */
    public static class LongCmdEntity extends CmdEntity {
        /**
         * Public and static, so it can be built without a LockCommand instance. It adds no state
         * or behaviour to CmdEntity; its type alone sets it apart. A check for LongCmdEntity
         * therefore separates these commands from every other entry in the table.
         */
        public LongCmdEntity(byte mainCmd, byte subCmd) {
            // Hands both bytes to CmdEntity unchanged. For example, unlockCmd below arrives here
            // as (CommandType.LONG's value, 1), and queryStatusCmd as (CommandType.LONG's value,
            // 8).
            super(mainCmd, subCmd);
        }
    }
    /**
     * SYSTEM numbering starts at sub 1, not 0; in this table sub 0 is used only by
     * longResponseCmd. Every field is an instance field, so two LockCommand objects hold separate
     * CmdEntity objects that carry equal bytes.
     */
    @NotNull
    public final CmdEntity sysCmd01 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 1);
    @NotNull
    public final CmdEntity sysCmd02 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 2);
    @NotNull
    public final CmdEntity sysCmd03 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 3);
    @NotNull
    public final CmdEntity sysCmd04 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 4);
    @NotNull
    public final CmdEntity sysCmd05 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 5);
    @NotNull
    public final CmdEntity sysCmd06 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 6);
    @NotNull
    public final CmdEntity sysCmd07 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 7);
    @NotNull
    public final CmdEntity sysCmd08 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 8);
    @NotNull
    public final CmdEntity sysCmd09 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 9);
    @NotNull
    public final CmdEntity sysCmd10 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 10);
    @NotNull
    public final CmdEntity sysCmd11 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 11);
    @NotNull
    public final CmdEntity sysCmd12 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 12);
    @NotNull
    public final CmdEntity sysCmd13 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 13);
    @NotNull
    public final CmdEntity sysCmd14 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 14);
    @NotNull
    public final CmdEntity sysCmd15 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 15);
    /**
     * The sub byte alone does not name a command. sysCmd16, userCmd16 and recordRangeCmd all carry
     * sub 16, and only their main byte tells them apart. Code that matches replies must compare
     * both bytes.
     */
    @NotNull
    public final CmdEntity sysCmd16 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 16);
    @NotNull
    public final CmdEntity sysCmd17 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 17);
    @NotNull
    public final CmdEntity sysCmd18 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 18);
    @NotNull
    public final CmdEntity sysCmd19 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 19);
    @NotNull
    public final CmdEntity sysCmd20 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 20);
    @NotNull
    public final CmdEntity sysCmd21 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 21);
    @NotNull
    public final CmdEntity sysCmd22 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 22);
    @NotNull
    public final CmdEntity sysCmd23 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 23);
    @NotNull
    public final CmdEntity sysCmd24 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 24);
    @NotNull
    public final CmdEntity sysCmd25 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 25);
    @NotNull
    public final CmdEntity sysCmd26 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 26);
    @NotNull
    public final CmdEntity sysCmd27 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 27);
    @NotNull
    public final CmdEntity sysCmd28 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 28);
    @NotNull
    public final CmdEntity sysCmd29 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 29);
    @NotNull
    public final CmdEntity sysCmd30 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 30);
    @NotNull
    public final CmdEntity sysCmd31 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 31);
    /**
     * A worked number for the cast: (byte) 32 is 0x20, so sysCmd32 carries sub byte 0x20 under the
     * SYSTEM main byte.
     */
    @NotNull
    public final CmdEntity sysCmd32 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 32);
    @NotNull
    public final CmdEntity sysCmd33 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 33);
    @NotNull
    public final CmdEntity sysCmd34 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 34);
    @NotNull
    public final CmdEntity sysCmd35 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 35);
    @NotNull
    public final CmdEntity sysCmd36 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 36);
    @NotNull
    public final CmdEntity sysCmd37 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 37);
    @NotNull
    public final CmdEntity sysCmd38 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 38);
    @NotNull
    public final CmdEntity sysCmd39 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 39);
    @NotNull
    public final CmdEntity sysCmd40 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 40);
    @NotNull
    public final CmdEntity sysCmd41 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 41);
    @NotNull
    public final CmdEntity sysCmd42 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 42);
    @NotNull
    public final CmdEntity sysCmd43 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 43);
    @NotNull
    public final CmdEntity sysCmd44 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 44);
    @NotNull
    public final CmdEntity sysCmd45 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 45);
    @NotNull
    public final CmdEntity sysCmd46 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 46);
    @NotNull
    public final CmdEntity sysCmd47 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 47);
    @NotNull
    public final CmdEntity sysCmd48 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 48);
    @NotNull
    public final CmdEntity sysCmd49 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 49);
    @NotNull
    public final CmdEntity sysCmd50 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 50);
    @NotNull
    public final CmdEntity sysCmd51 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 51);
    @NotNull
    public final CmdEntity sysCmd52 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 52);
    @NotNull
    public final CmdEntity sysCmd53 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 53);
    @NotNull
    public final CmdEntity sysCmd54 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 54);
    @NotNull
    public final CmdEntity sysCmd55 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 55);
    @NotNull
    public final CmdEntity sysCmd56 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 56);
    @NotNull
    public final CmdEntity sysCmd57 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 57);
    @NotNull
    public final CmdEntity sysCmd58 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 58);
    @NotNull
    public final CmdEntity sysCmd59 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 59);
    @NotNull
    public final CmdEntity sysCmd60 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 60);
    @NotNull
    public final CmdEntity sysCmd61 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 61);
    @NotNull
    public final CmdEntity sysCmd62 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 62);
    @NotNull
    public final CmdEntity sysCmd63 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 63);
    /**
     * (byte) 64 is 0x40. Every sub number in this table is between 0 and 82, well under 127, so no
     * cast here wraps to a negative byte.
     */
    @NotNull
    public final CmdEntity sysCmd64 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 64);
    @NotNull
    public final CmdEntity sysCmd65 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 65);
    @NotNull
    public final CmdEntity sysCmd66 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 66);
    @NotNull
    public final CmdEntity sysCmd67 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 67);
    @NotNull
    public final CmdEntity sysCmd68 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 68);
    @NotNull
    public final CmdEntity sysCmd69 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 69);
    @NotNull
    public final CmdEntity sysCmd70 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 70);
    @NotNull
    public final CmdEntity sysCmd71 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 71);
    @NotNull
    public final CmdEntity sysCmd72 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 72);
    @NotNull
    public final CmdEntity sysCmd73 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 73);
    @NotNull
    public final CmdEntity sysCmd74 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 74);
    @NotNull
    public final CmdEntity sysCmd75 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 75);
    @NotNull
    public final CmdEntity sysCmd76 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 76);
    @NotNull
    public final CmdEntity sysCmd77 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 77);
    @NotNull
    public final CmdEntity sysCmd78 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 78);
    @NotNull
    public final CmdEntity sysCmd79 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 79);
    @NotNull
    public final CmdEntity sysCmd80 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 80);
    @NotNull
    public final CmdEntity sysCmd81 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 81);
    /**
     * Last SYSTEM command, sub 82 (0x52). A new SYSTEM command would take sub 83 to keep the
     * numbering the group follows. Changing the number of an existing one changes the byte pair
     * every caller of that field sends.
     */
    @NotNull
    public final CmdEntity sysCmd82 = new CmdEntity(CommandType.SYSTEM.getValue(), (byte) 82);
    /**
     * USERS numbering restarts at 1, so userCmd01 shares sub byte 1 with sysCmd01, recordListCmd
     * and unlockCmd. Only the main byte from CommandType.USERS makes it distinct.
     */
    @NotNull
    public final CmdEntity userCmd01 = new CmdEntity(CommandType.USERS.getValue(), (byte) 1);
    @NotNull
    public final CmdEntity userCmd02 = new CmdEntity(CommandType.USERS.getValue(), (byte) 2);
    @NotNull
    public final CmdEntity userCmd03 = new CmdEntity(CommandType.USERS.getValue(), (byte) 3);
    @NotNull
    public final CmdEntity userCmd04 = new CmdEntity(CommandType.USERS.getValue(), (byte) 4);
    @NotNull
    public final CmdEntity userCmd05 = new CmdEntity(CommandType.USERS.getValue(), (byte) 5);
    @NotNull
    public final CmdEntity userCmd06 = new CmdEntity(CommandType.USERS.getValue(), (byte) 6);
    @NotNull
    public final CmdEntity userCmd07 = new CmdEntity(CommandType.USERS.getValue(), (byte) 7);
    @NotNull
    public final CmdEntity userCmd08 = new CmdEntity(CommandType.USERS.getValue(), (byte) 8);
    @NotNull
    public final CmdEntity userCmd09 = new CmdEntity(CommandType.USERS.getValue(), (byte) 9);
    @NotNull
    public final CmdEntity userCmd10 = new CmdEntity(CommandType.USERS.getValue(), (byte) 10);
    @NotNull
    public final CmdEntity userCmd11 = new CmdEntity(CommandType.USERS.getValue(), (byte) 11);
    @NotNull
    public final CmdEntity userCmd12 = new CmdEntity(CommandType.USERS.getValue(), (byte) 12);
    @NotNull
    public final CmdEntity userCmd13 = new CmdEntity(CommandType.USERS.getValue(), (byte) 13);
    @NotNull
    public final CmdEntity userCmd14 = new CmdEntity(CommandType.USERS.getValue(), (byte) 14);
    @NotNull
    public final CmdEntity userCmd15 = new CmdEntity(CommandType.USERS.getValue(), (byte) 15);
    /**
     * Last USERS command, sub 16 (0x10); the group has 16 entries, numbered 1 to 16 with no gaps.
     */
    @NotNull
    public final CmdEntity userCmd16 = new CmdEntity(CommandType.USERS.getValue(), (byte) 16);
    /**
     * RECORD commands have descriptive names rather than numbered ones, but they follow the same
     * scheme: sub bytes 1 to 17 in declaration order, with recordListCmd first at sub 1.
     */
    @NotNull
    public final CmdEntity recordListCmd = new CmdEntity(CommandType.RECORD.getValue(), (byte) 1);
    @NotNull
    public final CmdEntity recordCountCmd = new CmdEntity(CommandType.RECORD.getValue(), (byte) 2);
    @NotNull
    public final CmdEntity recordDeleteCmd = new CmdEntity(CommandType.RECORD.getValue(), (byte) 3);
    @NotNull
    public final CmdEntity recordReadCmd = new CmdEntity(CommandType.RECORD.getValue(), (byte) 4);
    @NotNull
    public final CmdEntity recordSyncCmd = new CmdEntity(CommandType.RECORD.getValue(), (byte) 5);
    @NotNull
    public final CmdEntity recordFetchCmd = new CmdEntity(CommandType.RECORD.getValue(), (byte) 6);
    @NotNull
    public final CmdEntity recordPageCmd = new CmdEntity(CommandType.RECORD.getValue(), (byte) 7);
    @NotNull
    public final CmdEntity recordClearCmd = new CmdEntity(CommandType.RECORD.getValue(), (byte) 8);
    @NotNull
    public final CmdEntity recordExportCmd = new CmdEntity(CommandType.RECORD.getValue(), (byte) 9);
    /**
     * recordFilterCmd is the tenth RECORD entry, so its sub byte is 10 (0x0A). This matches its
     * place in the list and not any meaning of its name.
     */
    @NotNull
    public final CmdEntity recordFilterCmd = new CmdEntity(CommandType.RECORD.getValue(), (byte) 10);
    @NotNull
    public final CmdEntity recordSaveCmd = new CmdEntity(CommandType.RECORD.getValue(), (byte) 11);
    @NotNull
    public final CmdEntity recordUpdateCmd = new CmdEntity(CommandType.RECORD.getValue(), (byte) 12);
    @NotNull
    public final CmdEntity recordIndexCmd = new CmdEntity(CommandType.RECORD.getValue(), (byte) 13);
    @NotNull
    public final CmdEntity recordHeadCmd = new CmdEntity(CommandType.RECORD.getValue(), (byte) 14);
    @NotNull
    public final CmdEntity recordTailCmd = new CmdEntity(CommandType.RECORD.getValue(), (byte) 15);
    @NotNull
    public final CmdEntity recordRangeCmd = new CmdEntity(CommandType.RECORD.getValue(), (byte) 16);
    /**
     * Last RECORD command, sub 17 (0x11). RECORD is therefore one entry longer than USERS and is
     * the largest group after SYSTEM.
     */
    @NotNull
    public final CmdEntity recordStatusCmd = new CmdEntity(CommandType.RECORD.getValue(), (byte) 17);
    /**
     * The LONG group's first eight commands, unlockCmd (sub 1) through queryStatusCmd (sub 8), are
     * built as LongCmdEntity. Their fields and getters are typed as LongCmdEntity too, so callers
     * get the subtype without a cast.
     */
    @NotNull
    public final LongCmdEntity unlockCmd = new LongCmdEntity(CommandType.LONG.getValue(), (byte) 1);
    @NotNull
    public final LongCmdEntity lockCmd = new LongCmdEntity(CommandType.LONG.getValue(), (byte) 2);
    @NotNull
    public final LongCmdEntity addUserCmd = new LongCmdEntity(CommandType.LONG.getValue(), (byte) 3);
    @NotNull
    public final LongCmdEntity deleteUserCmd = new LongCmdEntity(CommandType.LONG.getValue(), (byte) 4);
    @NotNull
    public final LongCmdEntity modifyUserCmd = new LongCmdEntity(CommandType.LONG.getValue(), (byte) 5);
    @NotNull
    public final LongCmdEntity setPasswordCmd = new LongCmdEntity(CommandType.LONG.getValue(), (byte) 6);
    @NotNull
    public final LongCmdEntity syncTimeCmd = new LongCmdEntity(CommandType.LONG.getValue(), (byte) 7);
    /**
     * queryStatusCmd, sub 8, is the last LongCmdEntity in the table; every later entry is a plain
     * CmdEntity.
     */
    @NotNull
    public final LongCmdEntity queryStatusCmd = new LongCmdEntity(CommandType.LONG.getValue(), (byte) 8);
    /**
     * rebootCmd (sub 9) and configCmd (sub 10) carry the LONG main byte but are plain CmdEntity
     * objects. A type check for LongCmdEntity does not match them, although their main byte equals
     * unlockCmd's. A check on the main byte alone would put all ten LONG commands together, so the
     * two kinds of test sort these two differently.
     */
    @NotNull
    public final CmdEntity rebootCmd = new CmdEntity(CommandType.LONG.getValue(), (byte) 9);
    /**
     * Sub 10, the last LONG command. A new LONG command would follow at sub 11. Whether it is
     * built as CmdEntity or as LongCmdEntity decides which side of a type check it falls on.
     */
    @NotNull
    public final CmdEntity configCmd = new CmdEntity(CommandType.LONG.getValue(), (byte) 10);
    /**
     * The lock's reply to any command of the LONG group: the LONGRESPOSE group alone (sub command
     * 0), its status byte telling how the long command went.
     */
    @NotNull
    public final CmdEntity longResponseCmd = new CmdEntity(CommandType.LONGRESPOSE.getValue(), (byte) 0);

    /**
     * Each getter returns the field set at construction and never builds a new object, so repeated
     * calls give the same instance. Kotlin code can read this one as the property sysCmd01.
     */
    @NotNull
    public final CmdEntity getSysCmd01() {
        return sysCmd01;
    }

    @NotNull
    public final CmdEntity getSysCmd02() {
        return sysCmd02;
    }

    @NotNull
    public final CmdEntity getSysCmd03() {
        return sysCmd03;
    }

    @NotNull
    public final CmdEntity getSysCmd04() {
        return sysCmd04;
    }

    @NotNull
    public final CmdEntity getSysCmd05() {
        return sysCmd05;
    }

    @NotNull
    public final CmdEntity getSysCmd06() {
        return sysCmd06;
    }

    @NotNull
    public final CmdEntity getSysCmd07() {
        return sysCmd07;
    }

    @NotNull
    public final CmdEntity getSysCmd08() {
        return sysCmd08;
    }

    @NotNull
    public final CmdEntity getSysCmd09() {
        return sysCmd09;
    }

    @NotNull
    public final CmdEntity getSysCmd10() {
        return sysCmd10;
    }

    @NotNull
    public final CmdEntity getSysCmd11() {
        return sysCmd11;
    }

    @NotNull
    public final CmdEntity getSysCmd12() {
        return sysCmd12;
    }

    @NotNull
    public final CmdEntity getSysCmd13() {
        return sysCmd13;
    }

    @NotNull
    public final CmdEntity getSysCmd14() {
        return sysCmd14;
    }

    @NotNull
    public final CmdEntity getSysCmd15() {
        return sysCmd15;
    }

    @NotNull
    public final CmdEntity getSysCmd16() {
        return sysCmd16;
    }

    @NotNull
    public final CmdEntity getSysCmd17() {
        return sysCmd17;
    }

    @NotNull
    public final CmdEntity getSysCmd18() {
        return sysCmd18;
    }

    @NotNull
    public final CmdEntity getSysCmd19() {
        return sysCmd19;
    }

    @NotNull
    public final CmdEntity getSysCmd20() {
        return sysCmd20;
    }

    @NotNull
    public final CmdEntity getSysCmd21() {
        return sysCmd21;
    }

    @NotNull
    public final CmdEntity getSysCmd22() {
        return sysCmd22;
    }

    @NotNull
    public final CmdEntity getSysCmd23() {
        return sysCmd23;
    }

    @NotNull
    public final CmdEntity getSysCmd24() {
        return sysCmd24;
    }

    @NotNull
    public final CmdEntity getSysCmd25() {
        return sysCmd25;
    }

    @NotNull
    public final CmdEntity getSysCmd26() {
        return sysCmd26;
    }

    @NotNull
    public final CmdEntity getSysCmd27() {
        return sysCmd27;
    }

    @NotNull
    public final CmdEntity getSysCmd28() {
        return sysCmd28;
    }

    @NotNull
    public final CmdEntity getSysCmd29() {
        return sysCmd29;
    }

    @NotNull
    public final CmdEntity getSysCmd30() {
        return sysCmd30;
    }

    @NotNull
    public final CmdEntity getSysCmd31() {
        return sysCmd31;
    }

    @NotNull
    public final CmdEntity getSysCmd32() {
        return sysCmd32;
    }

    @NotNull
    public final CmdEntity getSysCmd33() {
        return sysCmd33;
    }

    @NotNull
    public final CmdEntity getSysCmd34() {
        return sysCmd34;
    }

    @NotNull
    public final CmdEntity getSysCmd35() {
        return sysCmd35;
    }

    @NotNull
    public final CmdEntity getSysCmd36() {
        return sysCmd36;
    }

    @NotNull
    public final CmdEntity getSysCmd37() {
        return sysCmd37;
    }

    @NotNull
    public final CmdEntity getSysCmd38() {
        return sysCmd38;
    }

    @NotNull
    public final CmdEntity getSysCmd39() {
        return sysCmd39;
    }

    @NotNull
    public final CmdEntity getSysCmd40() {
        return sysCmd40;
    }

    @NotNull
    public final CmdEntity getSysCmd41() {
        return sysCmd41;
    }

    @NotNull
    public final CmdEntity getSysCmd42() {
        return sysCmd42;
    }

    @NotNull
    public final CmdEntity getSysCmd43() {
        return sysCmd43;
    }

    @NotNull
    public final CmdEntity getSysCmd44() {
        return sysCmd44;
    }

    @NotNull
    public final CmdEntity getSysCmd45() {
        return sysCmd45;
    }

    @NotNull
    public final CmdEntity getSysCmd46() {
        return sysCmd46;
    }

    @NotNull
    public final CmdEntity getSysCmd47() {
        return sysCmd47;
    }

    @NotNull
    public final CmdEntity getSysCmd48() {
        return sysCmd48;
    }

    @NotNull
    public final CmdEntity getSysCmd49() {
        return sysCmd49;
    }

    @NotNull
    public final CmdEntity getSysCmd50() {
        return sysCmd50;
    }

    @NotNull
    public final CmdEntity getSysCmd51() {
        return sysCmd51;
    }

    @NotNull
    public final CmdEntity getSysCmd52() {
        return sysCmd52;
    }

    @NotNull
    public final CmdEntity getSysCmd53() {
        return sysCmd53;
    }

    @NotNull
    public final CmdEntity getSysCmd54() {
        return sysCmd54;
    }

    @NotNull
    public final CmdEntity getSysCmd55() {
        return sysCmd55;
    }

    @NotNull
    public final CmdEntity getSysCmd56() {
        return sysCmd56;
    }

    @NotNull
    public final CmdEntity getSysCmd57() {
        return sysCmd57;
    }

    @NotNull
    public final CmdEntity getSysCmd58() {
        return sysCmd58;
    }

    @NotNull
    public final CmdEntity getSysCmd59() {
        return sysCmd59;
    }

    @NotNull
    public final CmdEntity getSysCmd60() {
        return sysCmd60;
    }

    @NotNull
    public final CmdEntity getSysCmd61() {
        return sysCmd61;
    }

    @NotNull
    public final CmdEntity getSysCmd62() {
        return sysCmd62;
    }

    @NotNull
    public final CmdEntity getSysCmd63() {
        return sysCmd63;
    }

    @NotNull
    public final CmdEntity getSysCmd64() {
        return sysCmd64;
    }

    @NotNull
    public final CmdEntity getSysCmd65() {
        return sysCmd65;
    }

    @NotNull
    public final CmdEntity getSysCmd66() {
        return sysCmd66;
    }

    @NotNull
    public final CmdEntity getSysCmd67() {
        return sysCmd67;
    }

    @NotNull
    public final CmdEntity getSysCmd68() {
        return sysCmd68;
    }

    @NotNull
    public final CmdEntity getSysCmd69() {
        return sysCmd69;
    }

    @NotNull
    public final CmdEntity getSysCmd70() {
        return sysCmd70;
    }

    @NotNull
    public final CmdEntity getSysCmd71() {
        return sysCmd71;
    }

    @NotNull
    public final CmdEntity getSysCmd72() {
        return sysCmd72;
    }

    @NotNull
    public final CmdEntity getSysCmd73() {
        return sysCmd73;
    }

    @NotNull
    public final CmdEntity getSysCmd74() {
        return sysCmd74;
    }

    @NotNull
    public final CmdEntity getSysCmd75() {
        return sysCmd75;
    }

    @NotNull
    public final CmdEntity getSysCmd76() {
        return sysCmd76;
    }

    @NotNull
    public final CmdEntity getSysCmd77() {
        return sysCmd77;
    }

    @NotNull
    public final CmdEntity getSysCmd78() {
        return sysCmd78;
    }

    @NotNull
    public final CmdEntity getSysCmd79() {
        return sysCmd79;
    }

    @NotNull
    public final CmdEntity getSysCmd80() {
        return sysCmd80;
    }

    @NotNull
    public final CmdEntity getSysCmd81() {
        return sysCmd81;
    }

    /**
     * The getters are final, so a subclass cannot swap in a different byte pair through them. The
     * fields are public and final as well, so neither path lets a command change after
     * construction.
     */
    @NotNull
    public final CmdEntity getSysCmd82() {
        return sysCmd82;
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
    public final CmdEntity getUserCmd03() {
        return userCmd03;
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
    public final CmdEntity getUserCmd06() {
        return userCmd06;
    }

    @NotNull
    public final CmdEntity getUserCmd07() {
        return userCmd07;
    }

    @NotNull
    public final CmdEntity getUserCmd08() {
        return userCmd08;
    }

    @NotNull
    public final CmdEntity getUserCmd09() {
        return userCmd09;
    }

    @NotNull
    public final CmdEntity getUserCmd10() {
        return userCmd10;
    }

    @NotNull
    public final CmdEntity getUserCmd11() {
        return userCmd11;
    }

    @NotNull
    public final CmdEntity getUserCmd12() {
        return userCmd12;
    }

    @NotNull
    public final CmdEntity getUserCmd13() {
        return userCmd13;
    }

    @NotNull
    public final CmdEntity getUserCmd14() {
        return userCmd14;
    }

    @NotNull
    public final CmdEntity getUserCmd15() {
        return userCmd15;
    }

    @NotNull
    public final CmdEntity getUserCmd16() {
        return userCmd16;
    }

    /**
     * Typed CmdEntity, like every RECORD getter; no RECORD command has a subclass of its own.
     */
    @NotNull
    public final CmdEntity getRecordListCmd() {
        return recordListCmd;
    }

    @NotNull
    public final CmdEntity getRecordCountCmd() {
        return recordCountCmd;
    }

    @NotNull
    public final CmdEntity getRecordDeleteCmd() {
        return recordDeleteCmd;
    }

    @NotNull
    public final CmdEntity getRecordReadCmd() {
        return recordReadCmd;
    }

    @NotNull
    public final CmdEntity getRecordSyncCmd() {
        return recordSyncCmd;
    }

    @NotNull
    public final CmdEntity getRecordFetchCmd() {
        return recordFetchCmd;
    }

    @NotNull
    public final CmdEntity getRecordPageCmd() {
        return recordPageCmd;
    }

    @NotNull
    public final CmdEntity getRecordClearCmd() {
        return recordClearCmd;
    }

    @NotNull
    public final CmdEntity getRecordExportCmd() {
        return recordExportCmd;
    }

    @NotNull
    public final CmdEntity getRecordFilterCmd() {
        return recordFilterCmd;
    }

    @NotNull
    public final CmdEntity getRecordSaveCmd() {
        return recordSaveCmd;
    }

    @NotNull
    public final CmdEntity getRecordUpdateCmd() {
        return recordUpdateCmd;
    }

    @NotNull
    public final CmdEntity getRecordIndexCmd() {
        return recordIndexCmd;
    }

    @NotNull
    public final CmdEntity getRecordHeadCmd() {
        return recordHeadCmd;
    }

    @NotNull
    public final CmdEntity getRecordTailCmd() {
        return recordTailCmd;
    }

    @NotNull
    public final CmdEntity getRecordRangeCmd() {
        return recordRangeCmd;
    }

    @NotNull
    public final CmdEntity getRecordStatusCmd() {
        return recordStatusCmd;
    }

    /**
     * Typed LongCmdEntity, matching its field. A caller that holds the result as a CmdEntity still
     * gets the same object with the same two bytes.
     */
    @NotNull
    public final LongCmdEntity getUnlockCmd() {
        return unlockCmd;
    }

    @NotNull
    public final LongCmdEntity getLockCmd() {
        return lockCmd;
    }

    @NotNull
    public final LongCmdEntity getAddUserCmd() {
        return addUserCmd;
    }

    @NotNull
    public final LongCmdEntity getDeleteUserCmd() {
        return deleteUserCmd;
    }

    @NotNull
    public final LongCmdEntity getModifyUserCmd() {
        return modifyUserCmd;
    }

    @NotNull
    public final LongCmdEntity getSetPasswordCmd() {
        return setPasswordCmd;
    }

    @NotNull
    public final LongCmdEntity getSyncTimeCmd() {
        return syncTimeCmd;
    }

    @NotNull
    public final LongCmdEntity getQueryStatusCmd() {
        return queryStatusCmd;
    }

    /**
     * Typed CmdEntity, matching its field: the reboot command belongs to the LONG group only
     * through its main byte, not through its type.
     */
    @NotNull
    public final CmdEntity getRebootCmd() {
        return rebootCmd;
    }

    @NotNull
    public final CmdEntity getConfigCmd() {
        return configCmd;
    }

    /**
     * Returns the single LONGRESPOSE entry. Its sub byte 0 is the only 0 in the table; every other
     * command's sub byte starts at 1.
     */
    @NotNull
    public final CmdEntity getLongResponseCmd() {
        return longResponseCmd;
    }
}
