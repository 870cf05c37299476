/*
 * Carries the points total returned after reading, stored as text.
 */
package com.garvolix.net.bean;

/** Answer of member/pointsForReading. */
public class BaseModel2 extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String integral;

        public String getIntegral() { return integral; }
    }
}
