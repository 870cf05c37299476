/*
 * Holds static, mutable settings for face recognition: the API key pair, the offline license ID
 * and license file name, the user group ID, and a string map Img.
 */
package com.garvolix.face;

import java.util.Map;

public class Config {
    // 设置AK/SK
    public static String apiKey = "替换为你的apiKey(ak)";
    public static String secretKey = "替换为你的secretKey(sk)";

    // 人脸识别离线授权license的ID与证书文件名
    public static String licenseID = "YOUR_LICENSE_ID";
    public static String licenseFileName = "idl-license.face-android";

    // 如果需要使用用户组功能
    public static String groupID = "替换为你的人脸组groupID";

    /**
     * Starts null, so any code that reads it must handle the case where it was never set.
     */
    public static Map<String,String> Img=null;
}
