// Stand-in for the Easemob chat SDK (com.easemob), which can't be had: the error codes passed to EMCallBack.onError.
package com.easemob;

public class EMError {
    public static final int NOT_INITED = 1;
    public static final int INVALID_USER_NAME = 101;
    public static final int FILE_DOWNLOAD_FAILED = 303;
}
