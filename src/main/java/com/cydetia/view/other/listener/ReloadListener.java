package com.cydetia.view.other.listener;

/**
 * [简要描述]:HintView 的重新加载回调；子类在 reloadData() 中重新取数据
 */
public class ReloadListener {

	public void reloadData() {
	}
}
