package com.exception.android.yipubao.db.dao;

import java.util.List;

/**
 * Type-parameterised persistence contract with lookups keyed by string id.
 */
public interface Dao<T> {

    /** 保存或更新 */
    public void saveOrUpdate(T t);

    /** 保存或更新 */
    public void saveOrUpdate(List<T> list);

    /** 根据 id 查找 */
    public T findById(String id);

    /** 获取所有 */
    public List<T> getAll();
}
