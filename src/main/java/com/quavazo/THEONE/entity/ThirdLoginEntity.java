package com.quavazo.THEONE.entity;

/**
 * 第三方登录的应答：与 UserLoginEntity 相同（code、msg 与用户 data）
 */
public class ThirdLoginEntity extends UserLoginEntity {
}
