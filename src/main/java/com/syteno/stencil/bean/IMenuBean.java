package com.syteno.stencil.bean;

public interface IMenuBean {
}
