package com.exception.android.yipubao.domain.type;

/**
 * 内容类型
 */
public interface ContentType {

}
