package app.event.constants;

import org.jetbrains.annotations.NotNull;

import kotlin.Metadata;
import kotlin.jvm.JvmField;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(bv = {1, 0, 3}, d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\u0018\0 \u00032\u00020\u0001:\u0001\u0003B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004", d2 = {"Lcom/evririo/aqara/device/devicepage/subdevice/camera/base/Constants;", "", "()V", "Companion", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class EventConstants {
    @NotNull
    @JvmField
    public static String APP_CODE = "786";
    @JvmField
    public static int MAX_EVENT_COUNT = 1000;
    @JvmField
    public static int MAX_ITEMS = 100;
    /**
     * Request code of ConnectEventActivity, which returns the picked event and its subject.
     */
    @JvmField
    public static int REQUEST_CODE_CONNECT_EVENT = 1001;
    public static final Companion Companion;
    @NotNull
    @JvmField
    public static String DEVICE_ID_KEY = "device_id";
    @NotNull
    @JvmField
    public static String IS_EDIT_MODE_KEY = "is_edit_mode";
    @NotNull
    @JvmField
    public static String CONNECT_EVENT_ENTITY_KEY = "connect_event_entity";
    @NotNull
    @JvmField
    public static String CONNECT_SUBJECT_ENTITY_KEY = "connect_subject_entity";
    @NotNull
    @JvmField
    public static String CONNECT_SUBJECT_EVENT_KEY = "connect_subject_event";
    @NotNull
    @JvmField
    public static String EVENT_IS_UPDATE_KEY = "event_is_update";
    @NotNull
    @JvmField
    public static String URL_COLOR_OPTION = "app/v1.0/lumi/app/link/event/color/option";
    @NotNull
    @JvmField
    public static String URL_SUBJECT_ADD = "app/v1.0/lumi/app/link/event/subject/add";
    @NotNull
    @JvmField
    public static String URL_SUBJECT_DELETE = "app/v1.0/lumi/app/link/event/subject/delete";
    @NotNull
    @JvmField
    public static String URL_SUBJECT_UPDATE = "app/v1.0/lumi/app/link/event/subject/update";
    @NotNull
    @JvmField
    public static String URL_SUBJECT_QUERY = "app/v1.0/lumi/app/link/event/subject/query";
    @NotNull
    @JvmField
    public static String URL_ALLOW_SUBJECT_QUERY = "app/v1.0/lumi/app/link/event/allow/subject/query";
    @NotNull
    @JvmField
    public static String URL_ALLOW_DEFINITION_QUERY = "app/v1.0/lumi/app/link/event/allow/definition/query";
    
    static {
        Companion = new Companion((DefaultConstructorMarker)null);
    }
    
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
        
    }
}
