package com.evririo.aqara.message.bean;

import java.io.Serializable;

/**
 * One message of the message centre (system, invitation or push tab): its id, whether it is still
 * unread (1) or read (0), its headline, body text and time (ms); a home invitation also names its
 * share and the share's state (2 waits for an answer, 1 accepted, 0 refused).
 */
public class MessageEntity implements Serializable {
    public int id;
    public int unread;
    public String headline;
    public String text;
    public long time;
    public String shareId;
    public int state;

    public MessageEntity() {
    }
}
