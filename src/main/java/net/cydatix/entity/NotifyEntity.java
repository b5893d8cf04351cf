package net.cydatix.entity;

// 通知
public class NotifyEntity {
}
