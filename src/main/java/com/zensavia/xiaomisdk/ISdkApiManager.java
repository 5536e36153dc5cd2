/*
 * Declares the channel SDK operations a caller drives: initialisation, login and its verification
 * callback, payment, logout, role reporting and game exit, plus two Application lifecycle
 * delegates.
 */
package com.zensavia.xiaomisdk;

import android.app.Application;
import android.content.Context;

import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.core.model.param.RoleInfoParams;

/**
 * The channelLoginVerifyResult parameter is a plain Object, so each implementation decides which
 * result type it accepts.
 */
public interface ISdkApiManager {
    /**
     * 初始化sdk
     */
    void init();

    /**
     * 登录
     */
    void login();

    /**
     * 登录验证返回
     */
    void channelLoginVerifyResult(Object o);

    /**
     * 支付
     */
    void pay(CustomData params);

    /**
     * 退出登录
     */
    void logout();

    /**
     * 上报游戏角色信息
     *
     * @param params 用户角色数据
     */
    void submitRoleInfo(RoleInfoParams params);

    /**
     * 退出游戏
     */
    void exitGame();

    /**
     * APP的attachContext代理方法
     */
    void initAppAttachBaseContext(Context base);

    /**
     * APP的onCreate代理方法
     */
    void initAppCreate(Application app);
}
