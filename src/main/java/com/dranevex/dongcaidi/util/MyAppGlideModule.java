package com.dranevex.dongcaidi.util;

import com.bumptech.glide.annotation.GlideModule;

/**
 * 自定义的模块，用于初始化glide时参数的设置
 */
@GlideModule
public class MyAppGlideModule extends com.bumptech.glide.module.AppGlideModule {
}
