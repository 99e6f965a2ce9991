package com.tuya.smart.personal.base.bean;

/** Which message categories have unread messages (coli.aiot.m.msg.new), as the message center reads them. */
public class MessageHasNew extends com.tuya.smart.message.base.bean.MessageHasNew {
}
