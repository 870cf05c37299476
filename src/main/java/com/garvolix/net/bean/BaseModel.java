package com.garvolix.net.bean;

/** Answer of ad/setAdRecord; nothing reads it. */
public class BaseModel {
}
