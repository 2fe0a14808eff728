package com.evririo.aqara.message.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a message-centre tab as the list query answers it.
 */
public class MsgListEntity {
    public List<MessageEntity> data = new ArrayList<>();

    public MsgListEntity() {
    }
}
