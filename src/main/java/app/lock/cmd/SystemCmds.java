/*
 * Holds the lock's 82 system-group command entities as static final fields, each read once from
 * LockCommandManager's current command set when the class is first initialized. The same
 * references are reached three ways: through the fields, through numbered getters on INSTANCE, and
 * through task-named getters on INSTANCE and on Companion, each of which only returns one numbered
 * field. The constructor just passes CommandType.SYSTEM to CommandGroupBase. Static fields
 * initialize in textual order: INSTANCE first, then sysCmd01 to sysCmd82, then Companion.
 */
package app.lock.cmd;

import com.evririo.aqara.device.lock.bean.CmdEntity;

import app.lock.control.LockCommandManager;

import org.jetbrains.annotations.NotNull;

public final class SystemCmds extends CommandGroupBase {
    public static final SystemCmds INSTANCE = new SystemCmds();
    /**
     * Each field keeps the reference getCurrentCommand() gave at class initialization, even if the
     * current command set changes later. If getCurrentCommand() throws or returns null, the first
     * use of SystemCmds fails with ExceptionInInitializerError and every later use with
     * NoClassDefFoundError. Nothing here checks the getters' results for null.
     */
    @NotNull
    public static final CmdEntity sysCmd01 = LockCommandManager.Companion.getCurrentCommand().getSysCmd01();
    @NotNull
    public static final CmdEntity sysCmd02 = LockCommandManager.Companion.getCurrentCommand().getSysCmd02();
    @NotNull
    public static final CmdEntity sysCmd03 = LockCommandManager.Companion.getCurrentCommand().getSysCmd03();
    @NotNull
    public static final CmdEntity sysCmd04 = LockCommandManager.Companion.getCurrentCommand().getSysCmd04();
    @NotNull
    public static final CmdEntity sysCmd05 = LockCommandManager.Companion.getCurrentCommand().getSysCmd05();
    @NotNull
    public static final CmdEntity sysCmd06 = LockCommandManager.Companion.getCurrentCommand().getSysCmd06();
    @NotNull
    public static final CmdEntity sysCmd07 = LockCommandManager.Companion.getCurrentCommand().getSysCmd07();
    @NotNull
    public static final CmdEntity sysCmd08 = LockCommandManager.Companion.getCurrentCommand().getSysCmd08();
    @NotNull
    public static final CmdEntity sysCmd09 = LockCommandManager.Companion.getCurrentCommand().getSysCmd09();
    @NotNull
    public static final CmdEntity sysCmd10 = LockCommandManager.Companion.getCurrentCommand().getSysCmd10();
    @NotNull
    public static final CmdEntity sysCmd11 = LockCommandManager.Companion.getCurrentCommand().getSysCmd11();
    @NotNull
    public static final CmdEntity sysCmd12 = LockCommandManager.Companion.getCurrentCommand().getSysCmd12();
    @NotNull
    public static final CmdEntity sysCmd13 = LockCommandManager.Companion.getCurrentCommand().getSysCmd13();
    @NotNull
    public static final CmdEntity sysCmd14 = LockCommandManager.Companion.getCurrentCommand().getSysCmd14();
    @NotNull
    public static final CmdEntity sysCmd15 = LockCommandManager.Companion.getCurrentCommand().getSysCmd15();
    @NotNull
    public static final CmdEntity sysCmd16 = LockCommandManager.Companion.getCurrentCommand().getSysCmd16();
    @NotNull
    public static final CmdEntity sysCmd17 = LockCommandManager.Companion.getCurrentCommand().getSysCmd17();
    @NotNull
    public static final CmdEntity sysCmd18 = LockCommandManager.Companion.getCurrentCommand().getSysCmd18();
    @NotNull
    public static final CmdEntity sysCmd19 = LockCommandManager.Companion.getCurrentCommand().getSysCmd19();
    @NotNull
    public static final CmdEntity sysCmd20 = LockCommandManager.Companion.getCurrentCommand().getSysCmd20();
    @NotNull
    public static final CmdEntity sysCmd21 = LockCommandManager.Companion.getCurrentCommand().getSysCmd21();
    @NotNull
    public static final CmdEntity sysCmd22 = LockCommandManager.Companion.getCurrentCommand().getSysCmd22();
    @NotNull
    public static final CmdEntity sysCmd23 = LockCommandManager.Companion.getCurrentCommand().getSysCmd23();
    @NotNull
    public static final CmdEntity sysCmd24 = LockCommandManager.Companion.getCurrentCommand().getSysCmd24();
    @NotNull
    public static final CmdEntity sysCmd25 = LockCommandManager.Companion.getCurrentCommand().getSysCmd25();
    @NotNull
    public static final CmdEntity sysCmd26 = LockCommandManager.Companion.getCurrentCommand().getSysCmd26();
    @NotNull
    public static final CmdEntity sysCmd27 = LockCommandManager.Companion.getCurrentCommand().getSysCmd27();
    @NotNull
    public static final CmdEntity sysCmd28 = LockCommandManager.Companion.getCurrentCommand().getSysCmd28();
    @NotNull
    public static final CmdEntity sysCmd29 = LockCommandManager.Companion.getCurrentCommand().getSysCmd29();
    @NotNull
    public static final CmdEntity sysCmd30 = LockCommandManager.Companion.getCurrentCommand().getSysCmd30();
    @NotNull
    public static final CmdEntity sysCmd31 = LockCommandManager.Companion.getCurrentCommand().getSysCmd31();
    @NotNull
    public static final CmdEntity sysCmd32 = LockCommandManager.Companion.getCurrentCommand().getSysCmd32();
    @NotNull
    public static final CmdEntity sysCmd33 = LockCommandManager.Companion.getCurrentCommand().getSysCmd33();
    @NotNull
    public static final CmdEntity sysCmd34 = LockCommandManager.Companion.getCurrentCommand().getSysCmd34();
    @NotNull
    public static final CmdEntity sysCmd35 = LockCommandManager.Companion.getCurrentCommand().getSysCmd35();
    @NotNull
    public static final CmdEntity sysCmd36 = LockCommandManager.Companion.getCurrentCommand().getSysCmd36();
    @NotNull
    public static final CmdEntity sysCmd37 = LockCommandManager.Companion.getCurrentCommand().getSysCmd37();
    @NotNull
    public static final CmdEntity sysCmd38 = LockCommandManager.Companion.getCurrentCommand().getSysCmd38();
    @NotNull
    public static final CmdEntity sysCmd39 = LockCommandManager.Companion.getCurrentCommand().getSysCmd39();
    @NotNull
    public static final CmdEntity sysCmd40 = LockCommandManager.Companion.getCurrentCommand().getSysCmd40();
    @NotNull
    public static final CmdEntity sysCmd41 = LockCommandManager.Companion.getCurrentCommand().getSysCmd41();
    @NotNull
    public static final CmdEntity sysCmd42 = LockCommandManager.Companion.getCurrentCommand().getSysCmd42();
    @NotNull
    public static final CmdEntity sysCmd43 = LockCommandManager.Companion.getCurrentCommand().getSysCmd43();
    @NotNull
    public static final CmdEntity sysCmd44 = LockCommandManager.Companion.getCurrentCommand().getSysCmd44();
    @NotNull
    public static final CmdEntity sysCmd45 = LockCommandManager.Companion.getCurrentCommand().getSysCmd45();
    @NotNull
    public static final CmdEntity sysCmd46 = LockCommandManager.Companion.getCurrentCommand().getSysCmd46();
    @NotNull
    public static final CmdEntity sysCmd47 = LockCommandManager.Companion.getCurrentCommand().getSysCmd47();
    @NotNull
    public static final CmdEntity sysCmd48 = LockCommandManager.Companion.getCurrentCommand().getSysCmd48();
    @NotNull
    public static final CmdEntity sysCmd49 = LockCommandManager.Companion.getCurrentCommand().getSysCmd49();
    @NotNull
    public static final CmdEntity sysCmd50 = LockCommandManager.Companion.getCurrentCommand().getSysCmd50();
    @NotNull
    public static final CmdEntity sysCmd51 = LockCommandManager.Companion.getCurrentCommand().getSysCmd51();
    @NotNull
    public static final CmdEntity sysCmd52 = LockCommandManager.Companion.getCurrentCommand().getSysCmd52();
    @NotNull
    public static final CmdEntity sysCmd53 = LockCommandManager.Companion.getCurrentCommand().getSysCmd53();
    @NotNull
    public static final CmdEntity sysCmd54 = LockCommandManager.Companion.getCurrentCommand().getSysCmd54();
    @NotNull
    public static final CmdEntity sysCmd55 = LockCommandManager.Companion.getCurrentCommand().getSysCmd55();
    @NotNull
    public static final CmdEntity sysCmd56 = LockCommandManager.Companion.getCurrentCommand().getSysCmd56();
    @NotNull
    public static final CmdEntity sysCmd57 = LockCommandManager.Companion.getCurrentCommand().getSysCmd57();
    @NotNull
    public static final CmdEntity sysCmd58 = LockCommandManager.Companion.getCurrentCommand().getSysCmd58();
    @NotNull
    public static final CmdEntity sysCmd59 = LockCommandManager.Companion.getCurrentCommand().getSysCmd59();
    @NotNull
    public static final CmdEntity sysCmd60 = LockCommandManager.Companion.getCurrentCommand().getSysCmd60();
    @NotNull
    public static final CmdEntity sysCmd61 = LockCommandManager.Companion.getCurrentCommand().getSysCmd61();
    @NotNull
    public static final CmdEntity sysCmd62 = LockCommandManager.Companion.getCurrentCommand().getSysCmd62();
    @NotNull
    public static final CmdEntity sysCmd63 = LockCommandManager.Companion.getCurrentCommand().getSysCmd63();
    @NotNull
    public static final CmdEntity sysCmd64 = LockCommandManager.Companion.getCurrentCommand().getSysCmd64();
    @NotNull
    public static final CmdEntity sysCmd65 = LockCommandManager.Companion.getCurrentCommand().getSysCmd65();
    @NotNull
    public static final CmdEntity sysCmd66 = LockCommandManager.Companion.getCurrentCommand().getSysCmd66();
    @NotNull
    public static final CmdEntity sysCmd67 = LockCommandManager.Companion.getCurrentCommand().getSysCmd67();
    @NotNull
    public static final CmdEntity sysCmd68 = LockCommandManager.Companion.getCurrentCommand().getSysCmd68();
    @NotNull
    public static final CmdEntity sysCmd69 = LockCommandManager.Companion.getCurrentCommand().getSysCmd69();
    @NotNull
    public static final CmdEntity sysCmd70 = LockCommandManager.Companion.getCurrentCommand().getSysCmd70();
    @NotNull
    public static final CmdEntity sysCmd71 = LockCommandManager.Companion.getCurrentCommand().getSysCmd71();
    @NotNull
    public static final CmdEntity sysCmd72 = LockCommandManager.Companion.getCurrentCommand().getSysCmd72();
    @NotNull
    public static final CmdEntity sysCmd73 = LockCommandManager.Companion.getCurrentCommand().getSysCmd73();
    @NotNull
    public static final CmdEntity sysCmd74 = LockCommandManager.Companion.getCurrentCommand().getSysCmd74();
    @NotNull
    public static final CmdEntity sysCmd75 = LockCommandManager.Companion.getCurrentCommand().getSysCmd75();
    @NotNull
    public static final CmdEntity sysCmd76 = LockCommandManager.Companion.getCurrentCommand().getSysCmd76();
    @NotNull
    public static final CmdEntity sysCmd77 = LockCommandManager.Companion.getCurrentCommand().getSysCmd77();
    @NotNull
    public static final CmdEntity sysCmd78 = LockCommandManager.Companion.getCurrentCommand().getSysCmd78();
    @NotNull
    public static final CmdEntity sysCmd79 = LockCommandManager.Companion.getCurrentCommand().getSysCmd79();
    @NotNull
    public static final CmdEntity sysCmd80 = LockCommandManager.Companion.getCurrentCommand().getSysCmd80();
    @NotNull
    public static final CmdEntity sysCmd81 = LockCommandManager.Companion.getCurrentCommand().getSysCmd81();
    @NotNull
    public static final CmdEntity sysCmd82 = LockCommandManager.Companion.getCurrentCommand().getSysCmd82();

    /**
     * Every field from sysCmd01 to sysCmd82 has exactly one getter below, in no numeric order.
     * Each returns the static field itself, so INSTANCE.getSysCmd25() == SystemCmds.sysCmd25.
     */
    @NotNull
    public final CmdEntity getSysCmd25() {
        return sysCmd25;
    }

    @NotNull
    public final CmdEntity getSysCmd17() {
        return sysCmd17;
    }

    @NotNull
    public final CmdEntity getSysCmd65() {
        return sysCmd65;
    }

    @NotNull
    public final CmdEntity getSysCmd30() {
        return sysCmd30;
    }

    @NotNull
    public final CmdEntity getSysCmd49() {
        return sysCmd49;
    }

    @NotNull
    public final CmdEntity getSysCmd16() {
        return sysCmd16;
    }

    @NotNull
    public final CmdEntity getSysCmd48() {
        return sysCmd48;
    }

    @NotNull
    public final CmdEntity getSysCmd45() {
        return sysCmd45;
    }

    @NotNull
    public final CmdEntity getSysCmd67() {
        return sysCmd67;
    }

    @NotNull
    public final CmdEntity getSysCmd81() {
        return sysCmd81;
    }

    @NotNull
    public final CmdEntity getSysCmd57() {
        return sysCmd57;
    }

    @NotNull
    public final CmdEntity getSysCmd41() {
        return sysCmd41;
    }

    @NotNull
    public final CmdEntity getSysCmd07() {
        return sysCmd07;
    }

    @NotNull
    public final CmdEntity getSysCmd63() {
        return sysCmd63;
    }

    @NotNull
    public final CmdEntity getSysCmd61() {
        return sysCmd61;
    }

    @NotNull
    public final CmdEntity getSysCmd08() {
        return sysCmd08;
    }

    @NotNull
    public final CmdEntity getSysCmd26() {
        return sysCmd26;
    }

    @NotNull
    public final CmdEntity getSysCmd77() {
        return sysCmd77;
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
    public final CmdEntity getSysCmd79() {
        return sysCmd79;
    }

    @NotNull
    public final CmdEntity getSysCmd38() {
        return sysCmd38;
    }

    @NotNull
    public final CmdEntity getSysCmd06() {
        return sysCmd06;
    }

    @NotNull
    public final CmdEntity getSysCmd02() {
        return sysCmd02;
    }

    @NotNull
    public final CmdEntity getSysCmd35() {
        return sysCmd35;
    }

    @NotNull
    public final CmdEntity getSysCmd68() {
        return sysCmd68;
    }

    @NotNull
    public final CmdEntity getSysCmd43() {
        return sysCmd43;
    }

    @NotNull
    public final CmdEntity getSysCmd64() {
        return sysCmd64;
    }

    @NotNull
    public final CmdEntity getSysCmd39() {
        return sysCmd39;
    }

    @NotNull
    public final CmdEntity getSysCmd31() {
        return sysCmd31;
    }

    @NotNull
    public final CmdEntity getSysCmd37() {
        return sysCmd37;
    }

    @NotNull
    public final CmdEntity getSysCmd32() {
        return sysCmd32;
    }

    @NotNull
    public final CmdEntity getSysCmd72() {
        return sysCmd72;
    }

    @NotNull
    public final CmdEntity getSysCmd51() {
        return sysCmd51;
    }

    @NotNull
    public final CmdEntity getSysCmd71() {
        return sysCmd71;
    }

    @NotNull
    public final CmdEntity getSysCmd56() {
        return sysCmd56;
    }

    @NotNull
    public final CmdEntity getSysCmd54() {
        return sysCmd54;
    }

    @NotNull
    public final CmdEntity getSysCmd03() {
        return sysCmd03;
    }

    @NotNull
    public final CmdEntity getSysCmd55() {
        return sysCmd55;
    }

    @NotNull
    public final CmdEntity getSysCmd47() {
        return sysCmd47;
    }

    @NotNull
    public final CmdEntity getSysCmd21() {
        return sysCmd21;
    }

    @NotNull
    public final CmdEntity getSysCmd40() {
        return sysCmd40;
    }

    @NotNull
    public final CmdEntity getSysCmd22() {
        return sysCmd22;
    }

    @NotNull
    public final CmdEntity getSysCmd34() {
        return sysCmd34;
    }

    @NotNull
    public final CmdEntity getSysCmd27() {
        return sysCmd27;
    }

    @NotNull
    public final CmdEntity getSysCmd33() {
        return sysCmd33;
    }

    @NotNull
    public final CmdEntity getSysCmd29() {
        return sysCmd29;
    }

    @NotNull
    public final CmdEntity getSysCmd58() {
        return sysCmd58;
    }

    @NotNull
    public final CmdEntity getSysCmd10() {
        return sysCmd10;
    }

    @NotNull
    public final CmdEntity getSysCmd62() {
        return sysCmd62;
    }

    @NotNull
    public final CmdEntity getSysCmd46() {
        return sysCmd46;
    }

    @NotNull
    public final CmdEntity getSysCmd60() {
        return sysCmd60;
    }

    @NotNull
    public final CmdEntity getSysCmd52() {
        return sysCmd52;
    }

    @NotNull
    public final CmdEntity getSysCmd01() {
        return sysCmd01;
    }

    @NotNull
    public final CmdEntity getSysCmd69() {
        return sysCmd69;
    }

    @NotNull
    public final CmdEntity getSysCmd50() {
        return sysCmd50;
    }

    @NotNull
    public final CmdEntity getSysCmd42() {
        return sysCmd42;
    }

    @NotNull
    public final CmdEntity getSysCmd53() {
        return sysCmd53;
    }

    @NotNull
    public final CmdEntity getSysCmd12() {
        return sysCmd12;
    }

    @NotNull
    public final CmdEntity getSysCmd76() {
        return sysCmd76;
    }

    @NotNull
    public final CmdEntity getSysCmd28() {
        return sysCmd28;
    }

    @NotNull
    public final CmdEntity getSysCmd82() {
        return sysCmd82;
    }

    @NotNull
    public final CmdEntity getSysCmd20() {
        return sysCmd20;
    }

    @NotNull
    public final CmdEntity getSysCmd13() {
        return sysCmd13;
    }

    @NotNull
    public final CmdEntity getSysCmd44() {
        return sysCmd44;
    }

    @NotNull
    public final CmdEntity getSysCmd15() {
        return sysCmd15;
    }

    @NotNull
    public final CmdEntity getSysCmd05() {
        return sysCmd05;
    }

    @NotNull
    public final CmdEntity getSysCmd14() {
        return sysCmd14;
    }

    @NotNull
    public final CmdEntity getSysCmd04() {
        return sysCmd04;
    }

    @NotNull
    public final CmdEntity getSysCmd09() {
        return sysCmd09;
    }

    @NotNull
    public final CmdEntity getSysCmd19() {
        return sysCmd19;
    }

    @NotNull
    public final CmdEntity getSysCmd23() {
        return sysCmd23;
    }

    @NotNull
    public final CmdEntity getSysCmd59() {
        return sysCmd59;
    }

    @NotNull
    public final CmdEntity getSysCmd78() {
        return sysCmd78;
    }

    @NotNull
    public final CmdEntity getSysCmd36() {
        return sysCmd36;
    }

    @NotNull
    public final CmdEntity getSysCmd73() {
        return sysCmd73;
    }

    @NotNull
    public final CmdEntity getSysCmd24() {
        return sysCmd24;
    }

    @NotNull
    public final CmdEntity getSysCmd80() {
        return sysCmd80;
    }

    @NotNull
    public final CmdEntity getSysCmd70() {
        return sysCmd70;
    }

    @NotNull
    public final CmdEntity getSysCmd11() {
        return sysCmd11;
    }

    @NotNull
    public final CmdEntity getSysCmd66() {
        return sysCmd66;
    }

    @NotNull
    public final CmdEntity getSysCmd18() {
        return sysCmd18;
    }

    /**
     * Public, so more instances than INSTANCE can be made. They all behave alike, because every
     * getter returns a static field and none reads instance state.
     */
    public SystemCmds() {
        super(CommandType.SYSTEM);
    }

    // The system commands by what they do. Where the lock's debug command list
    // (app/device/lock/util/ChooseEntities) or the lock screens name a command, the name points at
    // that sub command (lock config 25, heartbeat 46, high protect 51, unlock alarm 23, human stay
    // 61, snapshot time 63, home-away state 67, Wi-Fi AP 72, temporary password create 21 and
    // delete 27). The others have no known sub command in this code: they take free sub commands
    // of the group (55-57, 64-66, 68, 73-79, 82).

    @NotNull
    public final CmdEntity createTempPasswordCmd() {
        // Returns the field that getSysCmd21() returns, so an identity comparison with
        // createTempPasswordCmd() matches whichever of the two getters produced the entity.
        // deleteTempPasswordCmd() reads a separate field, sysCmd27.
        return sysCmd21;
    }

    @NotNull
    public final CmdEntity deleteTempPasswordCmd() {
        return sysCmd27;
    }

    @NotNull
    public final CmdEntity getSetWifiApCmd() {
        // getSetWifiApCmd and getWifiStatusCmd read the neighbouring fields sysCmd72 and sysCmd73.
        // Code that tells these commands apart by reference must compare against the getter it
        // means.
        return sysCmd72;
    }

    @NotNull
    public final CmdEntity getWifiStatusCmd() {
        return sysCmd73;
    }

    /** Whether the lock's Wi-Fi is on (a free sub command, 79). */
    @NotNull
    public final CmdEntity getWifiEnableCmd() {
        return sysCmd79;
    }

    /** The lock's report that its Wi-Fi was switched on or off (a free sub command, 82). */
    @NotNull
    public final CmdEntity getWifiEnableReportCmd() {
        return sysCmd82;
    }

    @NotNull
    public final CmdEntity getReadOtaStatusCmd() {
        return sysCmd74;
    }

    @NotNull
    public final CmdEntity getZigbeeStatusCmd() {
        // The four ZigBee getters from here on return the consecutive fields sysCmd75 to sysCmd78,
        // one field each.
        return sysCmd75;
    }

    @NotNull
    public final CmdEntity getZigBeeReconnectCmd() {
        return sysCmd76;
    }

    @NotNull
    public final CmdEntity getStopZigBeeConnectCmd() {
        return sysCmd77;
    }

    @NotNull
    public final CmdEntity getConfigZigBeeCmd() {
        return sysCmd78;
    }

    /**
     * The same commands as the companion getters of the class form, for the callers that use it.
     */
    public static final Companion Companion = new Companion();

    /**
     * Stateless: each getter reads a static field of SystemCmds, so Companion and INSTANCE hand
     * out the same references. The Companion field is assigned after every sysCmd field, so once
     * class initialization has finished, code that holds it finds them all set.
     */
    public static final class Companion {
        /**
         * Private, so only SystemCmds creates it, once, in its Companion field.
         */
        private Companion() {
        }

        @NotNull
        public final CmdEntity getLockConfigCmd() {
            // Same reference as INSTANCE.getSysCmd25() and SystemCmds.sysCmd25.
            return sysCmd25;
        }

        @NotNull
        public final CmdEntity getHeartPackageCmd() {
            return sysCmd46;
        }

        @NotNull
        public final CmdEntity getHighProtectCmd() {
            // The reply LockCameraSettingViewModel reads this setting from (sysCmd51 sets it).
            return sysCmd57;
        }

        @NotNull
        public final CmdEntity getUnLockAlarmCmd() {
            // The reply LockCameraSettingViewModel reads this setting from (sysCmd23 sets it).
            return sysCmd52;
        }

        @NotNull
        public final CmdEntity getHumanStayCmd() {
            return sysCmd61;
        }

        @NotNull
        public final CmdEntity getVideoTimeCmd() {
            return sysCmd63;
        }

        @NotNull
        public final CmdEntity getHomeAwayEnableCmd() {
            // getHomeAwayEnableCmd and getSetHomeAwayEnableCmd read two different fields, sysCmd67
            // and sysCmd68.
            return sysCmd67;
        }

        @NotNull
        public final CmdEntity getSetHomeAwayEnableCmd() {
            return sysCmd68;
        }

        @NotNull
        public final CmdEntity getDoorRingPushCmd() {
            return sysCmd64;
        }

        @NotNull
        public final CmdEntity getInfraredNightCmd() {
            return sysCmd65;
        }

        @NotNull
        public final CmdEntity getPhotoWayCmd() {
            // The reply LockCameraSettingViewModel reads this setting from (sysCmd71 sets it).
            return sysCmd26;
        }

        @NotNull
        public final CmdEntity getReadAutoOtaStateCmd() {
            // The automatic OTA read and write getters return sysCmd55 and sysCmd56. Neither is
            // the sysCmd74 returned by getReadOtaStatusCmd() on INSTANCE.
            return sysCmd55;
        }

        @NotNull
        public final CmdEntity getWriteAutoOtaStateCmd() {
            return sysCmd56;
        }

        @NotNull
        public final CmdEntity getConsultMtuCmd() {
            return sysCmd57;
        }
    }
}
