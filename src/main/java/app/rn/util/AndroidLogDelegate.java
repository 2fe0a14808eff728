/*
 * Implements the Facebook common LoggingDelegate interface by writing every message to Android's
 * Log, with tagPrefix joined to the tag. Each d/i/w/e/v/wtf overload null-checks its arguments. It
 * then reaches writeLog through logMessage when there is no throwable, or directly when there is
 * one. writeLog builds the text with formatMessage, which appends any stack trace, and chooses the
 * Log call from the level. minimumLevel and tagPrefix are static, so setMinimumLoggingLevel and
 * setTagPrefix affect every use of the class, not only INSTANCE.
 */
package app.rn.util;

import android.util.Log;

import com.facebook.common.logging.LoggingDelegate;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AndroidLogDelegate implements LoggingDelegate {
   @NotNull
   public static final AndroidLogDelegate INSTANCE = new AndroidLogDelegate();

   /**
    * Defaults to warning level and is returned by getMinimumLoggingLevel; writeLog does not
    * consult it.
    */
   public static int minimumLevel = Log.WARN;
   public static String tagPrefix = "ReactNative";

   private final String withTagPrefix(String tag) {
      // Prefix and tag are joined with no separator, so "ReactNative" and "Bridge" give
      // "ReactNativeBridge"; a null prefix leaves the tag as is.
      return (tagPrefix != null) ? (tagPrefix + "") + tag : tag;
   }

   public final void setTagPrefix(@NotNull String tag) {
      // Kotlin runtime null check; a null tag throws before the static prefix is replaced.
      Intrinsics.checkNotNullParameter(tag, "tag");
      tagPrefix = tag;
   }

   @Override
   public int getMinimumLoggingLevel() {
      return minimumLevel;
   }

   @Override
   public boolean isLoggable(int priority) {
      return false;
   }

   @Override
   public void log(int priority, @NotNull String tag, @NotNull String msg) {
      Intrinsics.checkNotNullParameter(tag, "tag");
      Intrinsics.checkNotNullParameter(msg, "msg");
      logMessage(priority, tag, msg);
   }

   private final void logMessage(int priority, String tag, String msg) {
      this.writeLog(priority, tag, msg, null);
   }

   @Override
   public void d(@NotNull String tag, @NotNull String msg) {
      Intrinsics.checkNotNullParameter(tag, "tag");
      Intrinsics.checkNotNullParameter(msg, "msg");
      logMessage(Log.DEBUG, tag, msg);
   }

   @Override
   public void d(@NotNull String tag, @NotNull String msg, @NotNull Throwable tr) {
      Intrinsics.checkNotNullParameter(tag, "tag");
      Intrinsics.checkNotNullParameter(msg, "msg");
      // A null throwable throws here, so nothing is written for that call.
      Intrinsics.checkNotNullParameter(tr, "");
      this.writeLog(Log.DEBUG, tag, msg, tr);
   }

   @Override
   public void e(@NotNull String tag, @NotNull String msg) {
      Intrinsics.checkNotNullParameter(tag, "tag");
      Intrinsics.checkNotNullParameter(msg, "msg");
      logMessage(Log.ERROR, tag, msg);
   }

   @Override
   public void e(@NotNull String tag, @NotNull String msg, @NotNull Throwable tr) {
      Intrinsics.checkNotNullParameter(tag, "tag");
      Intrinsics.checkNotNullParameter(msg, "msg");
      Intrinsics.checkNotNullParameter(tr, "");
      this.writeLog(Log.ERROR, tag, msg, tr);
   }

   @Override
   public void i(@NotNull String tag, @NotNull String msg) {
      Intrinsics.checkNotNullParameter(tag, "tag");
      Intrinsics.checkNotNullParameter(msg, "msg");
      logMessage(Log.INFO, tag, msg);
   }

   @Override
   public void i(@NotNull String tag, @NotNull String msg, @NotNull Throwable tr) {
      Intrinsics.checkNotNullParameter(tag, "tag");
      Intrinsics.checkNotNullParameter(msg, "msg");
      Intrinsics.checkNotNullParameter(tr, "");
      this.writeLog(Log.INFO, tag, msg, tr);
   }

   @Override
   public void v(@NotNull String tag, @NotNull String msg) {
      Intrinsics.checkNotNullParameter(tag, "tag");
      Intrinsics.checkNotNullParameter(msg, "msg");
      logMessage(Log.VERBOSE, tag, msg);
   }

   @Override
   public void v(@NotNull String tag, @NotNull String msg, @NotNull Throwable tr) {
      Intrinsics.checkNotNullParameter(tag, "tag");
      Intrinsics.checkNotNullParameter(msg, "msg");
      Intrinsics.checkNotNullParameter(tr, "");
      this.writeLog(Log.VERBOSE, tag, msg, tr);
   }

   @Override
   public void w(@NotNull String tag, @NotNull String msg) {
      Intrinsics.checkNotNullParameter(tag, "tag");
      Intrinsics.checkNotNullParameter(msg, "msg");
      logMessage(Log.WARN, tag, msg);
   }

   @Override
   public void w(@NotNull String tag, @NotNull String msg, @NotNull Throwable tr) {
      Intrinsics.checkNotNullParameter(tag, "tag");
      Intrinsics.checkNotNullParameter(msg, "msg");
      Intrinsics.checkNotNullParameter(tr, "");
      this.writeLog(Log.WARN, tag, msg, tr);
   }

   @Override
   public void wtf(@NotNull String tag, @NotNull String msg) {
      Intrinsics.checkNotNullParameter(tag, "tag");
      Intrinsics.checkNotNullParameter(msg, "msg");
      // wtf goes out at ERROR level, the same as e.
      logMessage(Log.ERROR, tag, msg);
   }

   @Override
   public void wtf(@NotNull String tag, @NotNull String msg, @NotNull Throwable tr) {
      Intrinsics.checkNotNullParameter(tag, "tag");
      Intrinsics.checkNotNullParameter(msg, "msg");
      Intrinsics.checkNotNullParameter(tr, "");
      this.writeLog(Log.ERROR, tag, msg, tr);
   }

   @Override
   public void setMinimumLoggingLevel(int level) {
      minimumLevel = level;
   }

   private final void writeLog(int level, String tag, String msg, Throwable tr) {
      Log.println(level, withTagPrefix(tag), formatMessage(msg, tr));
      // VERBOSE shares the Log.d branch, and any level outside these constants falls through to
      // Log.w.
      switch (level) {
         case Log.VERBOSE:
         case Log.DEBUG:
            Log.d(withTagPrefix(tag), formatMessage(msg, tr));
            break;
         case Log.INFO:
            Log.i(withTagPrefix(tag), formatMessage(msg, tr));
            break;
         case Log.WARN:
            Log.w(withTagPrefix(tag), formatMessage(msg, tr));
            break;
         case Log.ERROR:
            Log.e(withTagPrefix(tag), formatMessage(msg, tr));
            break;
         default:
            Log.w(withTagPrefix(tag), formatMessage(msg, tr));
      }

   }

   private final String formatMessage(String msg, Throwable tr) {
      // trimIndent drops a blank first or last line, so the newline that ends a stack trace is
      // removed. When msg has no leading whitespace the common indent is zero, so the tab before
      // each "at" line is kept.
      return StringsKt.trimIndent((("" + msg + "") + this.formatThrowable(tr)) + "");
   }

   private final String formatThrowable(Throwable tr) {
      // With no throwable the suffix is empty, and the message is logged alone.
      if (tr == null) {
         return "";
      } else {
         StringWriter sw = new StringWriter();
         PrintWriter pw = new PrintWriter(sw);
         // The full trace, including causes, is written into an in-memory writer and returned as
         // one string.
         tr.printStackTrace(pw);
         return sw.toString();
      }
   }
}
