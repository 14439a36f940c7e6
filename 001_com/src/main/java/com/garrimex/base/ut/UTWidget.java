/*
 * Lists the trackable widgets as enum constants, each carrying a group and a name that UTInfo
 * joins into the event label (group_name) and the spm suffix (.group.name). Several constants
 * share one pair, such as FeedVideo and VideoCard, or Share, ActivitySHare and WebViewShare, so
 * their events carry identical labels. setC and setD can change group and name, and because each
 * constant exists once per process, a change is seen by every UTInfo built from it afterwards.
 */
package com.garrimex.base.ut;

/**
 * 小部件，一个文本（TextView)，按钮或者图片都是一个小部件
 */
public enum UTWidget {

    // 普通模式界面相关
    // 底部导航
    MainTab("main", "tab"),                     // 主页底部导航
    /**
     * Gives arg1 "main_cmr" and the spm suffix ".main.cmr".
     */
    RecorderTab("main", "cmr"),                 // 主页-摄像机

    // 通用
    TopReturn("top", "return"),                 // 返回
    FeedVideo("feed", "video"),                 // 作品
    VideoCard("feed", "video"),                 // 作品
    /**
     * Same pair as FloatCmr below, so the two report identical labels.
     */
    VideoPhoto("float", "cmr"),                 // 直接拍摄
    Play("play", "video"),                      // 视频
    PushCfm("float", "pushcfm"),                // 直接推送
    PushCcl("float", "pushccl"),                // 直接取消
    PushAcct("float", "pushacct"),              // 账号推送


    // 视频详情页-二级页面
    Share("opt", "activeshare"),                // 分享
    TopActiveshare("top", "activeshare"),       // 顶部分享
    FloatCmr("float", "cmr"),                   // 摄像机
    DownRefresh("feed", "refreshdown"),         // 刷新
    UpLoadMore("feed", "refreshup"),            // 加载更多
    ClickNoNetWork("opt", "retry"),             // 无网络点击重试

    // 视频详情页-主页面
    TopTab("top", "tab"),                       // 视频详情页-tab tab切换
    MainRefresh("main", "refresh"),             // 刷新主页


    // 录制
    // 录制页-录制阶段
    SoundRecord("sound", "record"),             // 按住录制
    SoundEndRec("sound", "endrec"),             // 停止录制
    SoundConfirm("sound", "cfmrec"),            // 确认录制
    SoundDel("sound", "del"),                   // 删除
    SoundDelComfirm("sound", "delcfm"),         // 删除确认

    // 播放录制-播放阶段
    PlayResume("play", "resume"),               // 重新录制
    PlayCancel("play", "cancel"),               // 返回
    PlayMore("play", "three"),                  // 更多
    Exit("play", "exit"),                       // 退出

    // 播放录制-主页面
    FavAdd("opt", "agree"),                     // 点赞
    FavCancel("opt", "disagree"),               // 取消点赞
    PlaySlide("play", "slide"),                 // 上下滑动切换视频
    /**
     * Same pair as Share and WebViewShare.
     */
    ActivitySHare("opt", "activeshare"),        // 分享视频,
    Publish("play", "public"),                  // 发布
    DialogPublish("play", "publiccfm"),         // 确认发布
    COMMENT("opt", "comment"),                  // 评论
    PlayTheme("play", "theme"),                 // 视频的主题进入主题页
    PlayAvatar("play", "avatar"),               // 视频的头像进入个人页
    PlaySub("opt", "sub"),                      // 订阅视频

    // 播放录制-评论模块
    CommentBar("cmt", "comment"),               // 评论栏
    CommentSend("cmt", "commentsent"),          // 评论发送键
    CommentReply("cmt", "reply"),               // 回复按钮
    CommentReplySend("cmt", "replysent"),       // 评论-发送回复键
    CommentUp("cmt", "agree"),                  // 评论-赞踩-赞
    CommentDown("cmt", "dislike"),              // 评论-赞踩-踩
    CommentMore("cmt", "more"),                 // 评论-更多
    CommentSection("cmt", "section"),           // 评论区
    CommentItem("cmt", "single"),               // 评论条目

    // 分享模块
    ShareDel("share", "del"),                   // 自己的分享-删除按钮，
    ShareReport("share", "report"),             // 非自己的分享-举报按钮
    ShareTo("share", "to"),                     // 分享到

    // 播放录制-公共模块
    OptClose("opt", "close"),                   // 关闭选项
    OptThree("opt", "three"),                   // 三级页面更多
    OptFair("opt", "fair"),                     // 公正选项
    OptRate("opt", "rate"),                     // 比率选项
    OptCmrswh("opt", "cmrswh"),                 // 切换摄像机
    OptFlash("opt", "flash"),                   // 闪光灯
    ShootRecord("shoot", "record"),             // 录制二段式按住录制
    OptNtsrc("opt", "ntsrc"),                   // 默认本地视频
    ShootEndrec("shoot", "endrec"),             // 停止二段式录制
    ShootEnd("shoot", "end"),                   // 二段式录制-完成
    ShootDel("shoot", "del"),                   // 删除
    ShootDelcfm("shoot", "delcfm"),             // 二段式删除提示确认
    ShootCfm("shoot", "cfm"),                   // 确认
    OptTotaltime("opt", "totaltime"),           // 一键成片
    OptCd("opt", "cd"),                         // 一键成片拍摄消倒计时
    OptTmcfm("opt", "tmcfm"),                   // 一键出片
    OptRtslt("opt", "rtslt"),                   // 一键成片再来一次
    OptFilter("opt", "filter"),                 // 滤镜选项
    OptMusic("opt", "music"),                   // 配乐选项
    OptVolume("opt", "volume"),                 // 音量选项
    OptCover("opt", "cover"),                   // 封面选项
    OptDamaku("opt", "damaku"),                 // 弹幕选项
    OptVolselect("opt", "volumeselect"),        // 音量选择

    FloatNativesave("float", "nativesave"),     // 本地保存
    FloatPrivate("float", "private"),           // 仅自己可见
    FloatIssue("float", "issue"),               // 发布
    FloatTitleselect("float", "titleselect"),   // 标题选择
    FloatTitlecfm("float", "titlecfm"),         // 标题确认
    FloatUnuse("float", "unuse"),               // 不适用
    FloatMuswitch("float", "muswitch"),         // 配乐开关
    FloatRecswitch("float", "recswitch"),       // 录音开关
    FloatCancel("float", "cancel"),             // 取消
    FloatIuereturn("float", "iuereturn"),       // 发布页返回

    OptOrivlm("opt", "orivlm"),                 // 原片音量
    OptSynvlm("opt", "synvlm"),                 // 合成音量
    UploadSuc("upload", "suc"),                 // 成功
    UploadFail("upload", "fail"),               // 失败
    OptCancel("opt", "cancel"),                 // 公共取消
    OptPicslc("opt", "picslc"),                 // 封面选择器
    OptReturn("opt", "return"),                 // 一级页面返回
    OptCfm("opt", "cfm"),                       // 公共确认&开启

    // 拖动
    DragBegin("drag", "begin"),                 // 开始拖动
    DragEnd("drag", "end"),

    // 配乐
    FeedMupreview("feed", "mupreview"),         // 试听
    FeedMuselect("feed", "muselect"),           // 选乐
    TopHead("top", "head"),                     // 顶部头像
    FeedMucut("feed", "mucut"),


    // uc使用
    // 设置
    OptProfile("opt", "profile"),               // 账户与隐私
    OptPushswt("opt", "pushswt"),               // 推送开关
    OptWifiswt("opt", "wifiswt"),               // Wifi开关
    OptCacheclr("opt", "cacheclr"),             // 缓存清除
    OptService("opt", "service"),               // 服务协议
    OptLaw("opt", "law"),                       // 版权声明
    OptAbout("opt", "about"),                   // 关于
    OptUpdate("opt", "update"),                 // 检查更新
    OptQuit("opt", "quit"),                     // 退出

    // 编辑个人信息
    OptAvatar("opt", "avatar"),                 // 修改-头像
    OptNickname("opt", "nickname"),             // 修改-昵称
    OptDesp("opt", "desp"),                     // 修改-简介

    // webView
    WebViewMore("opt", "three"),
    WebViewShare("opt", "activeshare"),

    // 公共
    MsgItem("feed", "message"),                 // 消息列表-条目
    MsgAvatar("feed", "avatar"),                // 消息列表-头像

    // 通用
    TopMessage("top", "message"),               // 顶部消息按钮

    // 我的
    TopSetting("top", "setting"),               // 顶部设置按钮
    TopAvatar("top", "avatar"),                 // 顶部头像
    HeadTab("head", "tab"),                     // 头部导航
    /**
     * Group and name are both "pv", giving arg1 "pv_pv" and the spm suffix ".pv.pv".
     */
    PvPv("pv", "pv"),
    OptRed("opt", "red"),
    TopFlwlst("top", "flwlst"),
    TopFanlst("top", "fanlst"),
    TopSub("top", "sub"),
    TopUnsub("top", "unsub"),

    FeedAvatar("feed", "avatar"),

    OptSub("opt", "sub"),
    OptUnsub("opt", "unsub"),

    /**
     * Empty group and name make UTInfo.spm() add no widget segment, while arg1() still returns
     * "_".
     */
    Unknown("", ""),
    ;

    /**
     * Not final, so setC and setD can overwrite these fields at runtime.
     */
    private String group;
    private String name;

    /**
     * Puts the widget into the "default" group; e.g. a constant declared with ("x") reports arg1
     * "default_x".
     */
    UTWidget(String subName) {
        this("default", subName);
    }

    UTWidget(String group, String name) {
        this.group = group;
        this.name = name;
    }

    /**
     * Read once by the UTInfo constructor, so a later setC or setD does not change UTInfo objects
     * that were already built.
     */
    public String getGroup() {
        return group;
    }

    public String getName() {
        return name;
    }

    /**
     * Changes the group on the shared constant itself and returns it for chaining; the change
     * lasts for all later users until it is set again.
     */
    public UTWidget setC(String group) {
        this.group = group;
        return this;
    }

    /**
     * Works like setC but for the name; e.g. Unknown.setD("btn") leaves the group as "", so spm()
     * still omits the widget segment because both parts must be non-empty.
     */
    public UTWidget setD(String name) {
        this.name = name;
        return this;
    }

}
