/*
 * Shows toast messages from any thread by posting the work to a Handler on the main looper. One
 * static Toast is reused: the first call creates it, and later calls replace its text and
 * duration. The resource variant also centres the toast, and the string variant never resets
 * gravity, so after one centred toast, later string toasts stay centred.
 */
package app.device.lock.util;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import app.core.common.base.context.AppContext;

/**
 * @PackageName app.device.lock.util
 */
public class ToastUtils {
    public static Toast toast;
    /**
     * Bound to the main looper, so every posted Runnable runs on the UI thread whatever thread
     * made the call.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());

    public static void showToastWithDuration(final String message,final int duration){
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(toast == null){
                    toast = Toast.makeText(AppContext.get(),message,duration);
                }else{
                    toast.setText(message);
                    toast.setDuration(duration);
                }
                toast.show();
            }
        });
    }

    public static void showToastResWithDuration(final int messageId , final int duration){
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(toast == null){
                    toast = Toast.makeText(AppContext.get(),messageId,duration);
                }else{
                    toast.setText(AppContext.get().getString(messageId));
                    toast.setDuration(duration);
                }
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();
            }
        });
    }

    public static void showToast(String message){
        showToastWithDuration(message,Toast.LENGTH_SHORT);
    }

}
