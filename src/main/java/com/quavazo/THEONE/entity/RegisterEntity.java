package com.quavazo.THEONE.entity;

/**
 * 注册的应答：与 UserLoginEntity 相同（code、msg 与用户 data）
 */
public class RegisterEntity extends UserLoginEntity {
}
