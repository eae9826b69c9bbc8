// Stand-in for YSDK's UserRelationRet.
package com.tencent.ysdk.module.user;

public class UserRelationRet {
}
