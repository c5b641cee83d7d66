/*
 * Hands out one read-write lock per string key and wraps lock calls so that failures are logged
 * rather than thrown. Each lock is created on the first request for its key and then kept in a
 * shared table. Callers get a Lock from readLock or writeLock, pass it to lock, tryLock or
 * lockInterruptibly, and later pass it to unlock. A null key maps to a single shared default lock.
 */
package com.exception.android.yipubao.context.lock;

import com.lidroid.xutils.util.LogUtils;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class Locker {
    private static ReadWriteLock DEFAULT_LOCK = new ReentrantReadWriteLock();

    /**
     * Entries are never removed, so the table holds one lock for every distinct key ever asked
     * for.
     */
    private static Map<String, ReadWriteLock> CONTEXT_KEY_LOCK = new Hashtable<String, ReadWriteLock>();

    public static Lock readLock(String key) {
        return getLock(key).readLock();
    }

    public static Lock writeLock(String key) {
        return getLock(key).writeLock();
    }

    /**
     * Any exception from lock() is logged and swallowed, so the caller cannot tell from here
     * whether the lock is held.
     */
    public static void lock(Lock lock) {
        try {
            lock.lock();
        } catch (Exception e) {
            LogUtils.w("lock failure.", e);
        }
    }

    /**
     * Returns whether the lock was taken; only then may the caller unlock it.
     */
    public static boolean tryLock(Lock lock) {
        try {
            return lock.tryLock();
        } catch (Exception e) {
            LogUtils.w("tryLock failure.", e);
            return false;
        }
    }

    /**
     * ReentrantReadWriteLock throws IllegalMonitorStateException when the thread does not hold the
     * lock; that exception is logged, not rethrown.
     */
    public static void unlock(Lock lock) {
        try {
            lock.unlock();
        } catch (Exception e) {
            LogUtils.w("unlock failure.", e);
        }
    }

    /**
     * Returns false, with the thread's interrupt status kept, when interrupted before the lock was taken.
     */
    public static boolean lockInterruptibly(Lock lock){
        try{
            lock.lockInterruptibly();
            return true;
        } catch (InterruptedException e) {
            LogUtils.w("lockInterruptibly failure.", e);
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /**
     * This must be synchronized because the check and the put are separate steps. Without it, two
     * threads could both find a new key absent, each store its own lock, and end up guarding the
     * same key with different locks.
     */
    private static synchronized ReadWriteLock getLock(String key) {
        ReadWriteLock lock;
        if(key == null) {
            lock = DEFAULT_LOCK;
        } else {
            if(!CONTEXT_KEY_LOCK.containsKey(key)) {
                CONTEXT_KEY_LOCK.put(key, new ReentrantReadWriteLock());
            }
            lock = CONTEXT_KEY_LOCK.get(key);
        }
        return lock;
    }
}
