/*
 * A UserDetail that also holds an invite key field, which has no accessor.
 */
package com.exception.android.yipubao.domain;

public class Broker extends UserDetail {
    /**
     * 经纪人唯一标识
     */
    private String brokerInviteKey;
}
