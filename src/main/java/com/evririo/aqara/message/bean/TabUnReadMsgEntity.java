package com.evririo.aqara.message.bean;

import java.io.Serializable;

/**
 * The unread message counts of the message center's tabs, handed to the message center when it
 * is opened.
 */
public class TabUnReadMsgEntity implements Serializable {

    /**
     * The number of unread messages over all tabs.
     */
    public int unread;

    public int getUnread() {
        return unread;
    }
}
