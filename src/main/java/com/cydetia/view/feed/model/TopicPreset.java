package com.cydetia.view.feed.model;

/**
 * 预置话题
 */
public class TopicPreset {
}
