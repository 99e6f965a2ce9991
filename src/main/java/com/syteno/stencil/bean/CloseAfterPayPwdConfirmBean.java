/*
 * Declares a class with no members, so instances carry only their type.
 */
package com.syteno.stencil.bean;

public class CloseAfterPayPwdConfirmBean {
}
