/*
 * Models one theme picture: its URL, id and name, plus progress, downloading and selected flags
 * for its download and selection state. It can be built empty, from a URL, or from a map read by
 * key. fastjson maps the inherited downLoadURL under the JSON name "picUrl".
 */
package user.theme;

import com.alibaba.fastjson.annotation.JSONField;
import com.evririo.aqara.user.bean.ThemeBaseData;

import java.util.HashMap;

public class ThemePicture extends ThemeBaseData {
    public boolean downloading;
    public int progress;
    public boolean selected;
    public String picName;
    public String picId;

    public ThemePicture() {
    }

    @Override
    @JSONField(name = "picUrl")
    public String getDownLoadURL() {
        return this.downLoadURL;
    }

    @Override
    @JSONField(name = "picUrl")
    public void setDownLoadURL(String downLoadURL) {
        this.downLoadURL = downLoadURL;
    }


    public void setPicId(String picId) {
        this.picId = picId;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public String getPicName() {
        return picName;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getPicId() {
        return picId;
    }

    public ThemePicture(String downloadUrl) {
        this.downLoadURL = downloadUrl;
    }

    public ThemePicture(HashMap<String, Object> hashMap) {
        // Each value is cast to String, so a non-String entry under picUrl, picId or picName
        // throws ClassCastException. A missing key leaves that field null.
        this.downLoadURL = (String) hashMap.get("picUrl");
        this.picId = (String) hashMap.get("picId");
        this.picName = (String) hashMap.get("picName");
    }

    public boolean isDefaultPicture() {
        // Calling equals on the literal means a null picName gives false rather than throwing.
        return "default".equals(this.picName);
    }
}
