/*
 * Holds one HomeBean, passed to the constructor, in a public mutable field.
 */
package com.syteno.stencil.bean;

import com.tuya.smart.home.sdk.bean.HomeBean;

public class JoinHomeEventBean {
    public HomeBean mHomeBean;

    public JoinHomeEventBean(HomeBean bean) {
        mHomeBean = bean;
    }
}
