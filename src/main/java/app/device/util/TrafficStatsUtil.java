/*
 * Reads how many bytes the app's uid has received and turns the change between one-second ticks
 * into a download speed string. observeDownloadSpeed keeps its baseline byte count and time in
 * fields of its single mapping function. Each tick is therefore measured against the previous
 * tick, and the results are delivered on the Android main thread.
 */
package app.device.util;

import android.content.Context;
import android.net.TrafficStats;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

public class TrafficStatsUtil {
//通过TrafficStats方式获取

    public static long getRxBytes(int uid) {
        return getRxBytesOrZero(uid);
    }

    /**
     * 获取历史接收总流量
     *
     * @param uid 应用uid
     * @return 接收字节数, 不支持时返回0
     */
    public static long getRxBytesOrZero(int uid) {
        // TrafficStats.UNSUPPORTED is mapped to 0, so the speed calculation never subtracts
        // against a negative sentinel.
        long uidrxbytes = TrafficStats.getUidRxBytes(uid);
        return uidrxbytes == TrafficStats.UNSUPPORTED ? 0 : uidrxbytes;
    }

    /**
     * 获取下载速率
     *
     * @return 每秒发出一次的下载速率文本
     */
    public static Observable<String> observeDownloadSpeed(Context context) {
        return Observable.interval(1000, TimeUnit.MILLISECONDS)
                .flatMap(new Function<Long, ObservableSource<String>>() {

                    // A uId of 0 marks that no baseline has been taken yet; the first tick fills
                    // in all three fields.
                    public int uId = 0;
                    public long lastlongbytes = 0;
                    public long lastlongtime = 0;

                    @Override
                    public ObservableSource<String> apply(Long aLong) throws Exception {
                        String speed;
                        if (uId == 0) {
                            uId = context.getApplicationInfo().uid;
                            lastlongtime = System.currentTimeMillis();
                            lastlongbytes = getRxBytes(uId);
                            // The first tick has no earlier sample to compare with, so it reports
                            // 0.
                            speed = 0 + "";
                            speed = formatSpeed(speed, 3) + "KB/s";
                        } else {
                            long currentTime = System.currentTimeMillis();
                            long channelbytes = getRxBytes(uId);
                            // Received bytes are divided by elapsed milliseconds, scaled to per
                            // second and truncated. For example, 2048000 more bytes over 1000 ms
                            // gives 2000 KB / 1000 ms * 1000 = 2000.
                            long speedValue = (long) ((channelbytes - lastlongbytes) / 1024.0d / (currentTime - lastlongtime) * 1000);
                            lastlongbytes = channelbytes;
                            lastlongtime = currentTime;
                            speed = "" + (speedValue);
                            speed = formatSpeed(speed, 3) + "KB/s";
                        }
                        return Observable.just(speed);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * %3s right-aligns the text in at least three characters, so "5" becomes "  5" and longer
     * values are left unchanged.
     */
    public static String formatSpeed(String speed, int scale) {
        return String.format("%3s", speed);
    }
}
