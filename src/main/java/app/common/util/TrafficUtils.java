/*
 * Emits this app's download speed once per second as text such as " 12KB/s", from TrafficStats'
 * per-UID received-byte counter. observeDownloadSpeed ticks every 1000 ms. The flatMap function
 * keeps the previous sample in its own fields and turns each byte and time difference into a rate,
 * which is delivered on the main thread. The first tick only records a baseline and emits an empty
 * string.
 */
package app.common.util;

import android.content.Context;
import android.net.TrafficStats;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

public class TrafficUtils {

    public static long getRxBytes(int uid){
        return getUidRxBytes(uid);
    }

    public static long getUidRxBytes(int uid) {
        long rxByte = TrafficStats.getUidRxBytes(uid);
        // UNSUPPORTED is mapped to 0, so on devices without per-UID stats the computed speed is
        // 0KB/s.
        return rxByte == TrafficStats.UNSUPPORTED ? 0 : rxByte;
    }

    /**
     * 以固定频率获取下载速度
     */
    public static Observable<String> observeDownloadSpeed(final Context context) {
        return Observable.interval(1000, TimeUnit.MILLISECONDS)
                .flatMap(new Function<Long, ObservableSource<String>>() {
                    // 上次的值
                    public int uid = 0;
                    // One Function instance is created per call of observeDownloadSpeed, so these
                    // fields carry the previous sample from tick to tick.
                    public long lastRxBytes = 0;
                    public long lastTime = 0;

                    @Override
                    public ObservableSource<String> apply(Long aLong) throws Exception {
                        String speed = "";// 设置默认值
                        // A uid of 0 marks that no baseline has been taken yet.
                        if (uid == 0) {
                            // 第一次进入是获取app的id ,和 当前值,时机
                            uid = context.getApplicationInfo().uid;
                            // 注意，这里返回的值是从系统启动到现在总共下载的流量
                            lastTime = System.currentTimeMillis();
                            lastRxBytes = getRxBytes(uid);
                        } else {
                            // 第二次进入就是计算 时差和流量差值
                            long nowTime = System.currentTimeMillis();
                            long nowRxBytes = getRxBytes(uid);
                            // 计算下载流量和时间差，得到网速。这里除以1024是换算成kb，除以1000是换算成秒
                            speed = padString(String.valueOf((long) ((nowRxBytes - lastRxBytes) / 1024.00
                                    / (nowTime - lastTime)
                                    * 1000)), 3) + "KB/s";

                            // 为上一次的值赋值
                            lastTime = nowTime;
                            lastRxBytes = nowRxBytes;
                        }
                        return Observable.just(speed);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 填充3位长度
     */
    public static String padString(String src, int length) {
        // Left-pads to width 3 with %3s. For example, "2" becomes "  2", while longer values such
        // as "1500" are kept whole.
        return String.format("%3s", src);
    }
}
