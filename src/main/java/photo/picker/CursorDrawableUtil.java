/*
 * Sets an EditText's cursor drawable by writing the resource id into TextView's private
 * mCursorDrawableRes field through reflection.
 */
package photo.picker;

import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import java.lang.reflect.Field;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

/**
 * EditText光标样式工具类
 */
public final class CursorDrawableUtil {
    public static final void setCursorDrawableColor(@NotNull EditText editText, @DrawableRes int id) {
        Intrinsics.checkNotNullParameter(editText, "$this$setCursorDrawableColor");

        // Any failure, such as the field being absent on the running platform, is printed and
        // swallowed, and the cursor stays as it was.
        try {
            // 通过反射设置TextView的光标资源
            Field cursorField = TextView.class.getDeclaredField("mCursorDrawableRes");
            Intrinsics.checkNotNullExpressionValue(cursorField, "TextView::class.java.get…eld(\"mCursorDrawableRes\")");
            cursorField.setAccessible(true);
            cursorField.set(editText, id);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
