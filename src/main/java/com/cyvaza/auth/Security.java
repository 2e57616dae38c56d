/*
 * Java front for the native library "jyn": loading the class loads the library, and four native
 * methods return a string, a key and byte arrays built from a URL with arguments or from a Context
 * and a code. The constructor is private.
 */
package com.cyvaza.auth;

import android.content.Context;

public class Security {

    private static Security instance;

    static {
        // Runs once when the class is initialised, before any native method can be called; if the
        // library is absent, loading fails with UnsatisfiedLinkError.
        System.loadLibrary("jyn"); // 在java中开启这个动态库
    }

    /**
     * Held as a single hex string constant.
     */
    private static String certificate = "30820247308201b0a00302010202044da5406f300d06092a864886f70d01010505003067310b300906035504061302434e3110300e060355040813074265696a696e673110300e060355040713074265696a696e673110300e060355040a13076a69617975616e3110300e060355040b13076a69617975616e3110300e060355040313076a69617975616e3020170d3131303431333036313932375a180f32333736303131353036313932375a3067310b300906035504061302434e3110300e060355040813074265696a696e673110300e060355040713074265696a696e673110300e060355040a13076a69617975616e3110300e060355040b13076a69617975616e3110300e060355040313076a69617975616e30819f300d06092a864886f70d010101050003818d003081890281810096f5aa11ebdb63809e4636799a570a7f80ad7d9ea13e83db843313be3bbbc06e7d334e7d49a476e83783abb3f4a75b3c2b2d4ba48d6a63600ca55588bcbd28b39e7b8f85335e55473c09f6894c29665f2599ef9b64c583878f1c56a843fdcf02d7e02ccb451680352c2d3fa77078e94ac1efdc7dabaa9bc3e5e906d17d2460710203010001300d06092a864886f70d0101050500038181005438fb1252e00b2c4be11f52b2d250d46af67f7fa73e3f4739558ed3995abea41184712a56a44565b78710121cfd2288e2ce47a77c1e1e71969ee03fedcb4b247a7743efbf8b1afd3fa9fb74627b18e1438e6f00fe6145ba0d50e540aaf3af4e3c21d5ff2ac0bf7c8046ac3aff49c3ddd9623078ff0ca5b9bfd262676b686acb";

    /**
     * Private, so instances can only be created inside this class.
     */
    private Security() {

    }

    /**
     * Implemented in the native library; the Java side only declares the signature.
     */
    public native String getAlgorithm();

    public native byte[] getKey();

    public native byte[] getNewCode(String url, String args);

    public native byte[] getSendMsgAuthStr(Context context, String code);
}
