// Stand-in for YSDK's UserLoginRet: flag 0 is a successful login.
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int flag;
}
