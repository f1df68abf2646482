package com.talnora.google.base;

/**
 * 各推送功能传入模板的数据
 */
public abstract class EfunFirebaseBean {
}
