/*
 * Parses a JSON string with fastjson and keeps its integer "progress" field, which getIntValue
 * reads as 0 when the key is absent.
 */
package mine.event;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.base.BaseResult;

public class DownloadProgressResult extends BaseResult {
    
    public int progress;

    public DownloadProgressResult(String jsonObject) {
        JSONObject object = JSON.parseObject(jsonObject);
        this.progress = object.getIntValue("progress");
    }

}
