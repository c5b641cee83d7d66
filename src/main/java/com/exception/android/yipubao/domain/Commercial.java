package com.exception.android.yipubao.domain;

import com.exception.android.dmcore.domain.Entity;

/**
 * 首页广告. Kept in the home list's adapter; no screen reads its fields yet.
 */
public class Commercial extends Entity {
}
