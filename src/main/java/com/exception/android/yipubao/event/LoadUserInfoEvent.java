package com.exception.android.yipubao.event;

import com.exception.android.dmcore.domain.User;

import java.util.Map;

/**
 * 加载聊天用户信息完成. The loaded users are accepted but not kept: subscribers read them from UserDao.
 */
public class LoadUserInfoEvent {

    public LoadUserInfoEvent(Map<String, User> userMap) {
    }
}
