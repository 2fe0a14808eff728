/*
 * Parses a JSON string with fastjson and keeps its integer "transferResult" field, which reads as
 * 0 when the key is absent.
 */
package mine.event;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.base.BaseResult;

public class TransferResult extends BaseResult {

    public int transferResult;

    public TransferResult(String jsonObject) {
        JSONObject object = JSON.parseObject(jsonObject);
        this.transferResult = object.getIntValue("transferResult");
    }

}
