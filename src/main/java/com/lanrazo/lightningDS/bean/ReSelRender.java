package com.lanrazo.lightningDS.bean;

/**
 * 重新选择Render列表
 */
public class ReSelRender extends Base {
}
