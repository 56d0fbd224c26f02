package com.cydetia.view.other.libs.wxlogin.listener;

/**
 * 微信绑定监听
 */
public interface IWXBindListener {
}
