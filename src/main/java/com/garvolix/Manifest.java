/*
 * Groups custom permission names as public string constants in the nested permission class, so
 * other code refers to each one by field rather than retyping the literal.
 */
package com.garvolix;

public final class Manifest {
  public static final class permission {
    public static final java.lang.String C2D_MESSAGE="com.garvolix.permission.C2D_MESSAGE";
    public static final java.lang.String JPUSH_MESSAGE="com.garvolix.permission.JPUSH_MESSAGE";
    public static final java.lang.String MESSAGE="com.garvolix.push.permission.MESSAGE";
    public static final java.lang.String MIPUSH_RECEIVE="com.garvolix.permission.MIPUSH_RECEIVE";
    public static final java.lang.String RECEIVE_MSG="com.garvolix.permission.RECEIVE_MSG";
  }
}
