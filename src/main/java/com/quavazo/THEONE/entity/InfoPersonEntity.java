package com.quavazo.THEONE.entity;

/**
 * 个人资料的应答：与 UserLoginEntity 相同（code、msg 与用户 data）
 */
public class InfoPersonEntity extends UserLoginEntity {
}
