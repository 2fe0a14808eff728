/*
 * Describes one control key: a kind number, a name, a text, and a pair produced by
 * BaseEditPresenter.makeKeyPair. Instances come from ControlCommandBuilder, mostly through the
 * createKind factories. Each factory fixes the kind and maps its arguments onto the builder's
 * text1, which becomes the name, and text2, which becomes the text. The remaining int constants
 * hold Android view resource ids.
 */
package app.device.control.command;

import android.util.Pair;

import com.evririo.aqara.R;

import app.main.core.device.common.BaseEditPresenter;

public class ControlCommand {
    /**
     * The kind numbers cover 0 to 11. The factories for kinds 0, 1, 2, 3, 5 and 6 pass the literal
     * number instead of the constant, so each literal and its constant must stay equal.
     */
    public static final int KIND_ZERO = 0;
    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;
    public static final int KIND_DIRECTION = 4;
    public static final int KIND_CAMERA = 10;
    public static final int KIND_THREE = 3;
    public static final int KIND_FIVE = 5;
    public static final int KIND_SIX = 6;
    public static final int KIND_CUSTOM = 7;
    public static final int KIND_UP_DOWN = 8;
    public static final int KIND_AC_TEMPERATURE = 9;
    public static final int KIND_SINGLE = 11;
    /**
     * One of the KIND numbers, set by build from the builder's type.
     */
    public int type;
    public String text;
    /**
     * Stays null for a command created directly rather than through the builder.
     */
    public Pair<Integer, Integer> range;
    public String name;

    /**
     * These are generated view resource ids, not kind numbers, so they must not be compared with
     * or swapped for kinds.
     */
    public static final int KEY_SINGLE_VIEW = R.id.key_single;
    public static final int KEY_CUSTOM_VIEW = R.id.key_custom;


    public static final int TOP_VIEW = R.id.v_top;
    public static final int LEFT_VIEW = R.id.v_left;
    public static final int CENTER_VIEW = R.id.v_center;

    public static final int RIGHT_VIEW = R.id.v_right;
    public static final int BOTTOM_VIEW = R.id.v_bottom;


    public static final int KEY_VIEW_0 = R.id.key_view_0;
    public static final int KEY_VIEW_1 = R.id.key_view_1;
    public static final int KEY_VIEW_2 = R.id.key_view_2;
    public static final int KEY_VIEW_3 = R.id.key_view_3;


    public static final int UPDOWN_TOP_VIEW = R.id.v_updown_top;
    public static final int UPDOWN_BOTTOM_VIEW = R.id.v_updown_bottom;

    /**
     * LEFT_ICON_VIEW comes from the external library's R class, while RIGHT_ICON_VIEW comes from
     * the app's own R.
     */
    public static final int LEFT_ICON_VIEW  = com.drabevan.external.R.id.iv_left;
    public static final int RIGHT_ICON_VIEW = R.id.iv_right;


    public static final int CAMERA_ICON_VIEW = R.id.iv_camera;

    public static final int VOLUME_START_VIEW=R.id.v_volume_start;
    public static final int VOLUME_END_VIEW=R.id.v_volume_end;


    /**
     * Collects the fields for one command, and every setter returns the builder for chaining.
     * Unset fields keep 0 or null, so an omitted index or value reaches makeKeyPair as 0.
     */
    public static class ControlCommandBuilder {
        public int type;
        public String text1;
        public String text2;
        public int index;
        public int value;



        public ControlCommandBuilder type(int type) {
            this.type = type;
            return this;
        }

        public ControlCommandBuilder text1(String text1) {
            this.text1 = text1;
            return this;
        }

        public ControlCommandBuilder text2(String text2) {
            this.text2 = text2;
            return this;
        }

        public ControlCommandBuilder index(int index) {
            this.index = index;
            return this;
        }

        public ControlCommandBuilder value(int value) {
            this.value = value;
            return this;
        }

        /**
         * Creates a fresh command on each call, so one builder can build several. text1 becomes
         * the name and text2 becomes the text.
         */
        public ControlCommand build() {

            ControlCommand command = new ControlCommand();

            command.setName(text1);
            command.setText(text2);
            // range is the key's view (from type and index) and its key id (value); changing type
            // after build does not update it.
            command.setRange(BaseEditPresenter.makeKeyPair(type,value,index));
            // The type is set after range, but range was already computed from the builder's own
            // type, so this order does not affect it.
            command.setType(type);
            return command;
        }
    }

    /**
     * 种类1创建的ControlCommand
     */
    public static ControlCommand createKind1(int index, String text, int value) {
        // Only the name is set, so text stays null. Index 2, text "On" and value 5 give type 1,
        // name "On" and range makeKeyPair(1, 5, 2).
        return new ControlCommandBuilder()
                .type(1)
                .index(index)
                .value(value)
                .text1(text)
                .build();
    }

    /**
     * 种类2创建的ControlCommand
     */
    public static ControlCommand createKind2(int index, String firstText, String secondText, int value) {
        // The strings cross over: secondText becomes the name and firstText the text. Passing
        // ("A", "B") gives name "B" and text "A".
        return new ControlCommandBuilder()
                .type(2)
                .index(index)
                .value(value)
                .text1(secondText)
                .text2(firstText)
                .build();
    }

    /**
     * 种类3创建的ControlCommand
     */
    public static ControlCommand createKind3(int index, String iconText, String btmText, int value) {
        // The same crossing as kind 2: btmText becomes the name and iconText the text.
        return new ControlCommandBuilder()
                .type(3)
                .index(index)
                .value(value)
                .text1(btmText)
                .text2(iconText)
                .build();
    }

    /**
     * 种类4创建的ControlCommand
     */
    public static ControlCommand createKind4(int index,  int value) {
        // Direction keys carry no strings; name and text stay null, and only index and value feed
        // range.
        return new ControlCommandBuilder()
                .type(KIND_DIRECTION)
                .index(index)
                .value(value)
                .build();
    }

    /**
     * 种类0创建的ControlCommand
     */
    public static ControlCommand createKind0(int index, String btmText, int value) {
        // Works like kind 1 with type 0: btmText becomes the name and text stays null.
        return new ControlCommandBuilder()
                .type(0)
                .index(index)
                .value(value)
                .text1(btmText)
                .build();
    }

    /**
     * 种类7创建的ControlCommand
     */
    public static ControlCommand createKind7(String label, int value) {
        // No index is set, so every custom key reaches makeKeyPair with index 0. The label becomes
        // the name.
        return new ControlCommandBuilder()
                .type(KIND_CUSTOM)
                .value(value)
                .text1(label)
                .build();
    }


    /**
     * 种类7创建的ControlCommand
     */
    public static ControlCommand createKind7WithLabel(String label, int value,String labelName) {
        // Works like createKind7 and also stores labelName as the text.
        return new ControlCommandBuilder()
                .type(KIND_CUSTOM)
                .value(value)
                .text1(label)
                .text2(labelName)
                .build();
    }

    /**
     * 种类5创建的ControlCommand
     */
    public static ControlCommand createKind5(int alarmType, int cmdValue) {

        // alarmType goes to the builder's index, so it reaches makeKeyPair as the index argument.
        // Name and text stay null.
        return new ControlCommandBuilder()
                .type(5)
                .index(alarmType)
                .value(cmdValue)
                .build();
    }

    /**
     * 种类6创建的ControlCommand
     */
    public static ControlCommand createKind6(int alarmType, int cmdValue) {

        // Identical to createKind5 except for type 6.
        return new ControlCommandBuilder()
                .type(6)
                .index(alarmType)
                .value(cmdValue)
                .build();
    }

    /**
     * 种类8创建的ControlCommand
     */
    public static ControlCommand createKind8(int index,int value) {
        // Up-down keys carry only index and value; no strings are set.
        return new ControlCommandBuilder()
                .type(KIND_UP_DOWN)
                .index(index)
                .value(value)
                .build();
    }

    /**
     * 种类9创建的ControlCommand
     */
    public static ControlCommand createKind9(int index,int value) {
        // value chooses the name key: 0 gives "device_airconditioner_reduce", and any other value,
        // such as 1 or -1, gives "device_airconditioner_increase".
        return new ControlCommandBuilder()
                .type(KIND_AC_TEMPERATURE)
                .index(index)
                .text1("device_airconditioner"+(value==0?"_reduce":"_increase"))
                .value(value)
                .build();
    }

    /**
     * 种类10创建的ControlCommand
     */
    public static ControlCommand createKind10(int value) {
        // Only value is set; name and text stay null.
        return new ControlCommandBuilder()
                .type(KIND_CAMERA)
                .value(value)
                .build();
    }

    /**
     * 种类11创建的ControlCommand
     */
    public static ControlCommand createKind11( int value,String text) {
        // No index is set, so makeKeyPair receives index 0. The text argument becomes the name
        // field, and the text field stays null.
        return new ControlCommandBuilder()
                .type(KIND_SINGLE)
                .value(value)
                .text1(text)
                .build();
    }





    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Returns the stored pair itself. android.util.Pair has final fields, but setRange can replace
     * the whole pair.
     */
    public Pair<Integer, Integer> getRange() {
        return range;
    }

    public void setRange(Pair<Integer, Integer> range) {
        this.range = range;
    }

}
