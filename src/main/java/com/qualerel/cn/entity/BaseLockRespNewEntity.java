package com.qualerel.cn.entity;

/**
 * Answer of the lock server's operation check: code 0 allows the operation, msg explains a refusal.
 */
public class BaseLockRespNewEntity extends BaseLockRespEntity {
}
