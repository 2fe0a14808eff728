/*
 * String constants naming request header markers; UnifiedAccountInterceptorStrategy reads
 * IS_NEED_TOKEN to decide whether user id and token headers are added, and UBOX carries the same
 * value as SIGN_IGNORE.
 */
package com.drabevan.external.http.interceptor;

/**
 * 描述: Header 中的标签命名具体定义
 */
public final class InterceptorTypeKt {

    public static final String AQARA = "aqara";

    /**
     * 统一账号
     */
    public static final String UNIFIED_ACCOUNT = "unified_account";

    /**
     * 统一账号签名加密类型
     */
    public static final String SIGN_TYPE = "sign_type";


    /**
     * 统一账号签名加密方式设为不加密
     */
    public static final String SIGN_IGNORE = "sign_ignore";

    /**
     * 统一账号签名加密方式设为不加密
     */
    public static final String UBOX = "sign_ignore";

    /**
     * 大项目是否需要 userId 与 token
     */
    public static final String IS_NEED_TOKEN = "isNeedUserIdAndToken";

}
