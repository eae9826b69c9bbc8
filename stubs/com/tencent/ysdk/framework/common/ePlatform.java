// Stand-in for YSDK's ePlatform.
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    Guest
}
