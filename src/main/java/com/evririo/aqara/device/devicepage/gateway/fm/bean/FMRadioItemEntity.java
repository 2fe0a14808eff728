/*
 * Represents one radio channel with its stream URL, name, cover image and flags for playing,
 * collected and placeholder state. Entities come from a Radio object of the imported radio SDK,
 * from JSON through fastjson, or from getFake, which builds the placeholder add entry. They pass
 * between Android components as a Parcelable.
 */
package com.evririo.aqara.device.devicepage.gateway.fm.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.R;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;

import java.util.List;

public class FMRadioItemEntity implements Parcelable {
    // 模拟数据
    public static final String TEST_JSONARRAY = "[{\"imgUrl\":\"http://fdfs.xmcdn" +
            ".com/group27/M07/BA/41/wKgJW1jZxteB1gO6AAG0nCt58-U616_mobile_large" +
            ".png\",\"name\":\"清晨音乐台\",\"type\":0,\"channelId\":\"1011\",\"url\":\"http://live" +
            ".xmcdn.com/live/1011/64.m3u8\"},{\"imgUrl\":\"http://fdfs.xmcdn" +
            ".com/group28/M0A/30/28/wKgJSFkxRX-ALd8CAABn8GON2wI634_mobile_large" +
            ".jpg\",\"name\":\"中国之声\",\"type\":0,\"channelId\":\"1065\",\"url\":\"http://live" +
            ".xmcdn.com/live/1065/64.m3u8\"},{\"imgUrl\":\"http://fdfs.xmcdn" +
            ".com/group28/M08/31/CD/wKgJXFkxSMqjuk3HAAA_8PmYlK0874_mobile_large" +
            ".jpg\",\"name\":\"FM87.5经典音乐调频\",\"type\":0,\"channelId\":\"1739\",\"url\":\"http" +
            "://live.xmcdn.com/live/1853/64.m3u8\"},{\"imgUrl\":\"http://fdfs.xmcdn" +
            ".com/group29/M09/2D/45/wKgJWVkxQpDAi2FtAABDP9lJKDI506_mobile_large" +
            ".jpg\",\"name\":\"吉林新闻综合广播\",\"type\":0,\"channelId\":\"429\",\"url\":\"http://live" +
            ".xmcdn.com/live/429/64.m3u8\"}]";


    /**
     * Builds the placeholder entry, marked isFake and using the add icon as fakeRes. With a null
     * context its name stays null.
     */
    public static FMRadioItemEntity getFake(Context context) {
        FMRadioItemEntity fmRadioItemEntity = new FMRadioItemEntity();
        fmRadioItemEntity.setFake(true);
        fmRadioItemEntity.setFakeRes(R.mipmap.fm_add);
        if (context != null){
            fmRadioItemEntity.setName(context.getString(R.string.gateway_fm_add));
        }
        return fmRadioItemEntity;
    }

    /**
     * Parses TEST_JSONARRAY with fastjson into a new list of entities on each call.
     */
    public static List<FMRadioItemEntity> getTest() {
        return JSON.parseArray(TEST_JSONARRAY, FMRadioItemEntity.class);
    }


    public String channelId;
    public String url;
    public String name;
    public String imgUrl;
    /**
     * volatile makes a change to these two flags on one thread visible to reads on other threads.
     */
    public volatile boolean isPlaying = false;
    public volatile boolean isCollected = false;
    public boolean isFake = false;
    public int fakeRes = 0;

    public FMRadioItemEntity() {
    }

    public FMRadioItemEntity(Radio radio) {
        // A nonzero data id becomes the channel id as decimal text. Otherwise the id is the
        // second-to-last segment of the getRate64AacUrl value: for example, "a/live/1011/64.m3u8"
        // splits into four parts and gives "1011". That URL must be non-null and split into at
        // least two parts, or the call or the index throws.
        if (radio.getDataId() != 0) {
            channelId = "" + radio.getDataId();
        } else {
            String rate64AacUrl = radio.getRate64AacUrl();
            String[] split = rate64AacUrl.split("/");
            channelId = split[split.length - 2];
        }
        url = radio.getRate64AacUrl();
        name = radio.getRadioName();
        imgUrl = radio.getCoverUrlLarge();
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }


    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }


    public boolean isCollected() {
        return isCollected;
    }

    public void setCollected(boolean collected) {
        isCollected = collected;
    }


    public boolean isFake() {
        return isFake;
    }

    public void setFake(boolean fake) {
        isFake = fake;
    }


    public int getFakeRes() {
        return fakeRes;
    }

    public void setFakeRes(int fakeRes) {
        this.fakeRes = fakeRes;
    }






    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format. The Parcel constructor must read the same four strings,
        // then the three-flag array, then fakeRes, in exactly this order.
        dest.writeString(channelId);
        dest.writeString(url);
        dest.writeString(name);
        dest.writeString(imgUrl);
        boolean[] booleans = new boolean[]{isPlaying, isCollected, isFake};
        dest.writeBooleanArray(booleans);
        dest.writeInt(fakeRes);
    }

    public FMRadioItemEntity(Parcel in){
        channelId = in.readString();
        url = in.readString();
        name = in.readString();
        imgUrl = in.readString();
        // The length must be 3 to match the array writeToParcel wrote, since readBooleanArray
        // rejects an array of a different length.
        boolean[] booleans = new boolean[3];
        in.readBooleanArray(booleans);
        isPlaying =booleans[0];
        isCollected = booleans[1];
        isFake = booleans[2];
        fakeRes = in.readInt();

    }

    /**
     * Parcelable requires this public static CREATOR, which Android uses to rebuild single
     * entities and typed arrays when unparcelling.
     */
    public static final Creator<FMRadioItemEntity> CREATOR = new Creator<FMRadioItemEntity>() {
        @Override
        public FMRadioItemEntity createFromParcel(Parcel in) {
            return new FMRadioItemEntity(in);
        }

        @Override
        public FMRadioItemEntity[] newArray(int size) {
            return new FMRadioItemEntity[size];
        }
    };
}
