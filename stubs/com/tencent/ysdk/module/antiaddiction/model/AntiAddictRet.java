// Stand-in for YSDK's AntiAddictRet.
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
}
