// Stand-in for YSDK's WakeupRet.
package com.tencent.ysdk.module.user;

public class WakeupRet {
}
