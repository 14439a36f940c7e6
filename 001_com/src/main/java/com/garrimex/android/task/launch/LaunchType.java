package com.garrimex.android.task.launch;

/**
 * Launch initialization steps; the comments name each step, and the enum order does not by itself
 * set the run order.
 */
public enum LaunchType {

    DEBUG_ABLE, //是否debug模式
    SECURITY_GUARD, //sdk安全库
    SHARED_PREFERENCES,
    BASIC_INIT, //base初始化
    VERSION_CODE_NAME, //版本号和名称
    UT_INIT, //阿里ut初始化
    ROUTE_INIT, //路由初始化
    PASSPORT_INIT, //账号库初始化
    OK_HTTP_INIT, //ok http初始化
    MOB_INIT, //mob初始化
    PUSH_INIT, //init push
    LOG_LAUNCH,
    RIPPLE_INIT, //ripple
    HISTORY_INIT, //History初始化
    CRASH_INIT, //init crash handler
    RISM,
    SEARCH, //search框
    DB_INIT, //DB初始化
    DXU,
    COMPARAM_INIT,
    RECORDER_INIT
}
