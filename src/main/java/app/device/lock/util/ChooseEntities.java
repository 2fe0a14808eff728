/*
 * Builds the fixed option lists for a lock command picker. Each static method allocates a new
 * ArrayList and fills it, in add order, with ChooseEntity rows. A row holds a display label, an
 * id, the CommandType it belongs to, a false flag, and for some rows a default payload byte array.
 * Ids come through getSubCmd() from the command-group singletons (AlarmCommandGroup,
 * RecordCommandGroup, SystemCmds, UserCmds), except in the type menu, which uses
 * CommandType.getValue(). The methods share no state and need no call order, and every call builds
 * new entities and new payload arrays, so changing one returned list or array does not affect
 * later calls.
 */
package app.device.lock.util;

import com.evririo.aqara.device.lock.viewbinder.ChooseEntity;

import java.util.ArrayList;
import java.util.List;

import app.lock.cmd.AlarmCommandGroup;
import app.lock.cmd.CommandType;
import app.lock.cmd.RecordCommandGroup;
import app.lock.cmd.SystemCmds;
import app.lock.cmd.UserCmds;

import org.jetbrains.annotations.NotNull;

/**
 * Static factories only; nothing is cached, so each call allocates every row again.
 */
public final class ChooseEntities {
    
    /**
     * Two alarm rows, both tagged CommandType.ALARM: the first takes the alarm set command's
     * sub-id and a two-byte default payload, the second the alarm clear command's sub-id and a
     * one-byte payload.
     */
    @NotNull
    public static final List<ChooseEntity> getAlarmChooseEntities(){
        List<ChooseEntity> list = new ArrayList<>();
        list.add(new ChooseEntity(
                "系统类",
                AlarmCommandGroup.INSTANCE.getALARM_SET_CMD().getSubCmd(),
                CommandType.ALARM,
                false,
                new byte[]{1, 0x32}
        ));
        // The payload here is the set row's payload without its second byte.
        list.add(new ChooseEntity(
                "用户类",
                AlarmCommandGroup.INSTANCE.getALARM_CLEAR_CMD().getSubCmd(),
                CommandType.ALARM,
                false,
                new byte[]{1}
        ));
        return list;
    }
    
    /**
     * Top-level type menu of four rows in the order SYSTEM, USERS, RECORD, ALARM. Each row's id
     * and type come from the same CommandType constant, so its id always equals its type's value.
     * No row carries a payload, so all use the four-argument constructor and whatever default
     * ChooseEntity sets.
     */
    @NotNull
    public static final List<ChooseEntity> getTypeChooseEntities(){
        List<ChooseEntity> list = new ArrayList<>();
        list.add(new ChooseEntity(
                "系统类：",
                CommandType.SYSTEM.getValue(),
                CommandType.SYSTEM,
                false
        ));
        list.add(new ChooseEntity(
                "用户类：",
                CommandType.USERS.getValue(),
                CommandType.USERS,
                false
        ));
        list.add(new ChooseEntity(
                "记录类：",
                CommandType.RECORD.getValue(),
                CommandType.RECORD,
                false
        ));
        // ALARM is added last, so its zero-based index in this menu is 3.
        list.add(new ChooseEntity(
                "报警类：",
                CommandType.ALARM.getValue(),
                CommandType.ALARM,
                false
        ));
        return list;
    }
    
    /**
     * Fourteen RECORD rows, each pairing a label with the sub-id of a different RecordCommandGroup
     * getter. Only this method fixes which label goes with which id, so swapping a getter here
     * changes the id a row carries without touching its label. Only the two log-sync rows near the
     * end pass a payload.
     */
    @NotNull
    public static final List<ChooseEntity> getRecordSyncEntities(){
        List<ChooseEntity> list = new ArrayList<>();
        // Position follows add order, so inserting a row shifts the index of every row after it.
        list.add(new ChooseEntity(
                "同步用户ID：",
                RecordCommandGroup.INSTANCE.getRECORD_LIST_CMD().getSubCmd(),
                CommandType.RECORD,
                false
        ));
        list.add(new ChooseEntity(
                "同步开锁记录：",
                RecordCommandGroup.INSTANCE.getRECORD_COUNT_CMD().getSubCmd(),
                CommandType.RECORD,
                false
        ));
        list.add(new ChooseEntity(
                "同步硬件信息：",
                RecordCommandGroup.INSTANCE.getRECORD_DELETE_CMD().getSubCmd(),
                CommandType.RECORD,
                false
        ));
        list.add(new ChooseEntity(
                "同步OTA升级公匙：",
                RecordCommandGroup.INSTANCE.getRECORD_READ_CMD().getSubCmd(),
                CommandType.RECORD,
                false
        ));
        list.add(new ChooseEntity(
                "读取临时密码：",
                RecordCommandGroup.INSTANCE.getRECORD_SYNC_CMD().getSubCmd(),
                CommandType.RECORD,
                false
        ));
        list.add(new ChooseEntity(
                "读取设备信息：",
                RecordCommandGroup.INSTANCE.getRECORD_FETCH_CMD().getSubCmd(),
                CommandType.RECORD,
                false
        ));
        list.add(new ChooseEntity(
                "获取NFC CPLC：",
                RecordCommandGroup.INSTANCE.getRECORD_PAGE_CMD().getSubCmd(),
                CommandType.RECORD,
                false
        ));
        list.add(new ChooseEntity(
                "同步最新两条日志：",
                RecordCommandGroup.INSTANCE.getRECORD_CLEAR_CMD().getSubCmd(),
                CommandType.RECORD,
                false
        ));
        list.add(new ChooseEntity(
                "se写入apdu响应结果：",
                RecordCommandGroup.INSTANCE.getRECORD_EXPORT_CMD().getSubCmd(),
                CommandType.RECORD,
                false
        ));
        list.add(new ChooseEntity(
                "同步重启信息：",
                RecordCommandGroup.INSTANCE.getRECORD_FILTER_CMD().getSubCmd(),
                CommandType.RECORD,
                false
        ));
        // This row and the next share the same four-byte default payload but take ids from
        // different getters. Each row gets its own array, so editing one payload leaves the other
        // unchanged.
        list.add(new ChooseEntity(
                "同步门锁日志：",
                RecordCommandGroup.INSTANCE.getRECORD_SAVE_CMD().getSubCmd(),
                CommandType.RECORD,
                false,
                new byte[]{0,0,0,100}
        ));
        list.add(new ChooseEntity(
                "同步门锁日志(水平坐)：",
                RecordCommandGroup.INSTANCE.getRECORD_UPDATE_CMD().getSubCmd(),
                CommandType.RECORD,
                false,
                new byte[]{0,0,0,100}
        ));
        list.add(new ChooseEntity(
                "同步用户ID极其生效周期：",
                RecordCommandGroup.INSTANCE.getRECORD_INDEX_CMD().getSubCmd(),
                CommandType.RECORD,
                false
        ));
        // Last record row; like most rows in this menu it omits the payload argument.
        list.add(new ChooseEntity(
                "启动WiFI扫描AP：",
                RecordCommandGroup.INSTANCE.getRECORD_HEAD_CMD().getSubCmd(),
                CommandType.RECORD,
                false
        ));
        return list;
    }
    
    /**
     * All rows are CommandType.SYSTEM with ids from SystemCmds getters, some with a default
     * payload and some without. Labels do not identify rows uniquely: the WiFi firmware label
     * appears twice, once with SYS_CMD_17 and once with SYS_CMD_26, so a lookup has to go by id.
     * The set-time and set-time-plus-zone rows start from the same four-byte payload. Order
     * follows the add calls, not the numeric suffix of the getter names.
     */
    @NotNull
    public static final List<ChooseEntity> getSystemSettingEntities(){
        List<ChooseEntity> list = new ArrayList<>();
        /// 系统时间
        list.add(new ChooseEntity("设置系统时间：",SystemCmds.INSTANCE.getSET_SYSTEM_TIME_CMD().getSubCmd(),
                CommandType.SYSTEM,
                false,
                new byte[]{(byte)0xc0,(byte)0xc6,(byte)0xb4,(byte)0x5a}));
        
        ///音量
        list.add(new ChooseEntity("设置音量：",SystemCmds.INSTANCE.getSYS_CMD_02().getSubCmd(),
                CommandType.SYSTEM,
                false,
                new byte[]{0x02,0x01}));
        
        //设置语言：
        list.add(new ChooseEntity("设置语言：",SystemCmds.INSTANCE.getSYS_CMD_03().getSubCmd(),
                CommandType.SYSTEM,
                false,
                new byte[]{0x00}
        ));
        
        //开启双重验证：
        list.add(new ChooseEntity("开启双重验证：",SystemCmds.INSTANCE.getSYS_CMD_04().getSubCmd(),
                CommandType.SYSTEM,
                false,
                new byte[]{0x00}
        ));
        
        //屏蔽开锁方式：
        list.add(new ChooseEntity("屏蔽开锁方式：",SystemCmds.INSTANCE.getSYS_CMD_05().getSubCmd(),
                CommandType.SYSTEM,
                false,
                new byte[]{0x0C}
        ));
        
        // 设置指纹匹配阈值
        list.add(new ChooseEntity("设置指纹匹配阈值：",SystemCmds.INSTANCE.getFINGER_MATCH_THRESHOLD_CMD().getSubCmd(),
                CommandType.SYSTEM,
                false,
                new byte[]{0x64}
        ));
        
        //读取锁信息：
        list.add(new ChooseEntity("读取锁信息：",SystemCmds.INSTANCE.getSYS_CMD_13().getSubCmd(),
                CommandType.SYSTEM,
                false
        ));
        
        //读取锁舌状态：
        list.add(new ChooseEntity("读取锁舌状态：",SystemCmds.INSTANCE.getSYS_CMD_07().getSubCmd(),
                CommandType.SYSTEM,
                false
        ));
        
        //同步固件版本：
        list.add(new ChooseEntity("同步固件版本：",SystemCmds.INSTANCE.getSYS_CMD_14().getSubCmd(),
                CommandType.SYSTEM,
                false
        ));
        
        //同步NFC公钥：
        list.add(new ChooseEntity("同步NFC公钥：",SystemCmds.INSTANCE.getSYS_CMD_15().getSubCmd(),
                CommandType.SYSTEM,
                false
        ));
        
        //同步最新的一条开锁记录：
        list.add(new ChooseEntity("同步最新的一条开锁记录：",SystemCmds.INSTANCE.getSYS_CMD_08().getSubCmd(),
                CommandType.SYSTEM,
                false
        ));
        
        //WiFi 固件升级：
        list.add(new ChooseEntity("WiFi 固件升级：",SystemCmds.INSTANCE.getSYS_CMD_17().getSubCmd(),
                CommandType.SYSTEM,
                false,
                new byte[]{0x01}
        ));
        
        //同步WiFi bindkey：
        list.add(new ChooseEntity("同步WiFi bindkey：",SystemCmds.INSTANCE.getSYS_CMD_18().getSubCmd(),
                CommandType.SYSTEM,
                false,
                new byte[]{0x01}));
        
        //创建临时密码：
        list.add(new ChooseEntity("创建临时密码：",SystemCmds.INSTANCE.getSYS_CMD_21().getSubCmd(),
                CommandType.SYSTEM,
                false,
                new byte[]{0x01,0x06}
        ));
        
        //未锁告警设置：
        list.add(new ChooseEntity("未锁告警设置：",SystemCmds.INSTANCE.getSYS_CMD_23().getSubCmd(),
                CommandType.SYSTEM,
                false,
                new byte[]{0x03,0x3C}));
        
        //撬锁告警开关：
        list.add(new ChooseEntity("撬锁告警开关：",SystemCmds.INSTANCE.getSYS_CMD_24().getSubCmd(),
                CommandType.SYSTEM,
                false,
                new byte[]{0x01}));
        
        //读取门锁配置信息：
        list.add(new ChooseEntity("读取门锁配置信息：",SystemCmds.INSTANCE.getSYS_CMD_25().getSubCmd(),
                CommandType.SYSTEM,
                false
        ));
        
        //WiFi 固件升级：
        list.add(new ChooseEntity("WiFi 固件升级：",SystemCmds.INSTANCE.getSYS_CMD_26().getSubCmd(),
                CommandType.SYSTEM,
                false
        ));
        
        //删除临时密码：
        list.add(new ChooseEntity("删除临时密码：",SystemCmds.INSTANCE.getSYS_CMD_27().getSubCmd(),
                CommandType.SYSTEM,
                false,
                new byte[]{0x01}
        ));
        
        ///设置指纹录入次数：
        list.add(new ChooseEntity("设置指纹录入次数：",SystemCmds.INSTANCE.getSYS_CMD_31().getSubCmd(),
                CommandType.SYSTEM,
                false,
                new byte[]{0x08}
        ));
        
        // The cast is needed because 0x81 is 129, above the signed byte maximum of 127, and
        // without it the array initializer would not compile. The same holds for the 0xc0-style
        // bytes in the two time rows.
        list.add(new ChooseEntity("设置硬件版本号：",SystemCmds.INSTANCE.getSYS_CMD_32().getSubCmd(),
                CommandType.SYSTEM,
                false,
                new byte[]{(byte)0x81}
        ));
        
        // No payload argument here, unlike the rows on either side, which each pass a one-byte
        // payload.
        list.add(new ChooseEntity("设置NFC绑定标志：",SystemCmds.INSTANCE.getSYS_CMD_33().getSubCmd(),
                CommandType.SYSTEM,
                false
        ));
        
        list.add(new ChooseEntity("开始或结束发送NFC APDU：",SystemCmds.INSTANCE.getSYS_CMD_34().getSubCmd(),
                CommandType.SYSTEM,
                false,
                new byte[]{0x01}
        ));
        
        list.add(new ChooseEntity("发送APDU数据：",SystemCmds.INSTANCE.getSYS_CMD_35().getSubCmd(),
                CommandType.SYSTEM,
                false
        ));
        
        list.add(new ChooseEntity("OTA升级请求：",SystemCmds.INSTANCE.getSYS_CMD_36().getSubCmd(),
                CommandType.SYSTEM,
                false,
                new byte[]{0x01}
        ));
        
        ///设置指纹秘钥：
        list.add(new ChooseEntity("设置指纹秘钥：",SystemCmds.INSTANCE.getSYS_CMD_37().getSubCmd(),
                CommandType.SYSTEM,
                false
        ));
        
        list.add(new ChooseEntity("设置角舌使能：",SystemCmds.INSTANCE.getSYS_CMD_38().getSubCmd(),
                CommandType.SYSTEM,
                false,
                new byte[]{0x01}
        ));
        
        list.add(new ChooseEntity("设置指纹算法：",SystemCmds.INSTANCE.getSYS_CMD_39().getSubCmd(),
                CommandType.SYSTEM,
                false
        ));
        
        // The single 0x00 byte is a real one-byte payload, not an absent one.
        list.add(new ChooseEntity("设置门锁工作模式：",SystemCmds.INSTANCE.getSYS_CMD_40().getSubCmd(),
                CommandType.SYSTEM,
                false,
                new byte[]{0x00}));
        
        list.add(new ChooseEntity("蓝牙长连接是能：",SystemCmds.INSTANCE.getSYS_CMD_43().getSubCmd(),
                CommandType.SYSTEM,
                false,
                new byte[]{0x01}));
        
        list.add(new ChooseEntity("静音开关上报：",SystemCmds.INSTANCE.getSYS_CMD_44().getSubCmd(),
                CommandType.SYSTEM,
                false,
                new byte[]{0x01}));
        
        list.add(new ChooseEntity("SE APDU写入结果：",SystemCmds.INSTANCE.getSYS_CMD_45().getSubCmd(),
                CommandType.SYSTEM,
                false,
                new byte[]{0x01}));
        
        // Passes an explicit zero-length payload instead of calling the four-argument constructor;
        // whether ChooseEntity treats the two the same depends on its constructors.
        list.add(new ChooseEntity("心跳包：",SystemCmds.INSTANCE.getSYS_CMD_46().getSubCmd(),
                CommandType.SYSTEM,
                false,
                new byte[]{}));
        
        list.add(new ChooseEntity("设置把手方向：",SystemCmds.INSTANCE.getSYS_CMD_47().getSubCmd(),
                CommandType.SYSTEM,
                false,
                new byte[]{0x11}));
        
        list.add(new ChooseEntity("读取指纹算法参数：",SystemCmds.INSTANCE.getSYS_CMD_48().getSubCmd(),
                CommandType.SYSTEM,
                false,
                new byte[]{0x01}));
        
        list.add(new ChooseEntity("读取指纹模组ID：",SystemCmds.INSTANCE.getSYS_CMD_49().getSubCmd(),
                CommandType.SYSTEM,
                false
        ));
        
        ///设置时间+时区：

        list.add(new ChooseEntity("设置时间+时区：",SystemCmds.INSTANCE.getSYS_CMD_53().getSubCmd(),
                CommandType.SYSTEM,
                false,
                new byte[]{(byte)0xc0,(byte)0xc6,(byte)0xb4,(byte)0x5a}));
        
        // SYS_CMD_51 is added after SYS_CMD_53, so in the returned list it sits after the
        // time-plus-zone row.
        list.add(new ChooseEntity("设置高级安全保护：",SystemCmds.INSTANCE.getSYS_CMD_51().getSubCmd(),
                CommandType.SYSTEM,
                false
        ));
        
        
        ///设置WifiAP信息：
        list.add(new ChooseEntity("设置WifiAP信息：",SystemCmds.INSTANCE.getSYS_CMD_72().getSubCmd(),
                CommandType.SYSTEM,
                false
        ));
        // The list ends with the WiFi AP row, which has no payload.
        return list;
    }
    
    /**
     * Nine USERS rows with ids from UserCmds, added in an order unrelated to the getter suffixes
     * (USER_CMD_10 before USER_CMD_04, USER_CMD_01 last). The group-and-permission row and the
     * validity-period row have no payload, and every other row has one.
     */
    @NotNull
    public static final List<ChooseEntity> getUserSettingEntities(){
        List<ChooseEntity> list = new ArrayList<>();
        // Seven-byte default payload. Only 0x82 needs a cast, since it is above 127; the other
        // bytes fit a signed byte as written.
        list.add(new ChooseEntity("添加用户ID：",UserCmds.INSTANCE.getUSER_CMD_02().getSubCmd(),
                CommandType.USERS,
                false,
                new byte[]{0x01,(byte)0x82,0x08,0x12,0x34,0x56,0x78}
        ));
        list.add(new ChooseEntity("退出添加用户：",UserCmds.INSTANCE.getUSER_CMD_03().getSubCmd(),
                CommandType.USERS,
                false,
                new byte[]{0x02}
        ));
        list.add(new ChooseEntity("删除用户ID：",UserCmds.INSTANCE.getUSER_CMD_10().getSubCmd(),
                CommandType.USERS,
                false,
                new byte[]{0x01}
        ));
        // Uses the same five-argument constructor as the surrounding rows, just written on fewer
        // lines.
        list.add(new ChooseEntity("批量删除用户ID：",UserCmds.INSTANCE.getUSER_CMD_04().getSubCmd(),
                CommandType.USERS,false,new byte[]{0x03}));
        
        list.add(new ChooseEntity("删除用户组：",UserCmds.INSTANCE.getUSER_CMD_05().getSubCmd(),
                CommandType.USERS,
                false,
                new byte[]{0x01}
        ));
        // Two-byte default payload; apart from the add row, this is the only USERS payload longer
        // than one byte.
        list.add(new ChooseEntity("配置用户权限：",UserCmds.INSTANCE.getUSER_CMD_08().getSubCmd(),
                CommandType.USERS,
                false,
                new byte[]{0x01,0x02}
        ));
        list.add(new ChooseEntity("修改用户组ID以及其权限：",UserCmds.INSTANCE.getUSER_CMD_14().getSubCmd(),
                CommandType.USERS,
                false
        ));
        list.add(new ChooseEntity("获取NFC卡CID：",UserCmds.INSTANCE.getUSER_CMD_13().getSubCmd(),
                CommandType.USERS,
                false,
                new byte[]{0x01}
        ));
        list.add(new ChooseEntity("修改用户生效周期：",UserCmds.INSTANCE.getUSER_CMD_01().getSubCmd(),
                CommandType.USERS,
                false
        ));
        
        return list;
    }
    
}
