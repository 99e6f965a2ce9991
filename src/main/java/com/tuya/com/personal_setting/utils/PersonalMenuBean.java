package com.tuya.com.personal_setting.utils;

/** A menu entry of configList.json, read by this package's parser: the personal page's entry. */
public class PersonalMenuBean extends com.tuya.smart.personal.utils.PersonalMenuBean {
}
