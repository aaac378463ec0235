package com.dranevex.dongcaidi.util;

/**
 * 自定义的模块，用于初始化glide时参数的设置
 */
public class MyAppGlideModule extends com.bumptech.glide.module.AppGlideModule {
}
