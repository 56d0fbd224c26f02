package com.cydetia.view.other.component.qrcode.listener;

/**
 * 扫码结果处理监听
 */
public interface IProcessScanListener {
}
