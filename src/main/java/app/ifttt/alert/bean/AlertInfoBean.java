package app.ifttt.alert.bean;

/**
 * Comments next to fields show sample values for them.
 */
public class AlertInfoBean {
    public String name;//"name": "聚合门锁",
    public Integer code;//"code": 1,
    public Integer status;
    public String icon;
    public String description;//"description": "聚合门锁提醒描述",
    public String remark;//"remark": "开锁"
    public String url;
}
