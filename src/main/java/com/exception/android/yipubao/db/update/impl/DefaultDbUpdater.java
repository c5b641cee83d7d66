/*
 * Declares an empty class with no members and no interface.
 */
package com.exception.android.yipubao.db.update.impl;

public class DefaultDbUpdater {
}
