/*
 * Collects the codes used to report H5 game events: where a launch came from, which phase of a
 * flow an event reached, what went wrong, which kind of interaction it was and how it ended. Error
 * codes for each interaction type sit in their own block, mostly a hundred wide from 100 upward,
 * while 0 stands for user cancel in many blocks and phase numbers restart in each flow. A code
 * therefore has meaning only together with the event type it belongs to.
 */
package com.tencent.mtt.game.export.constant;

/**
 * Every member is public static final. Java inlines such compile-time constants into the classes
 * that read them, so a changed value only takes effect in classes rebuilt against it. The int
 * values can serve as switch case labels, but one switch can't hold two labels with the same
 * value, such as the several 0 cancel codes.
 */
public class GameStaticConstants {

    /**
     * Report key for sandbox events; the next constant is the key for files blocked by the
     * sandbox.
     */
    public static final String MTT_GAME_SANDBOX_REPORT = "mtt_h5game_sandbox";
    public static final String MTT_GAME_SANDBOX_FILE_BLOCK = "mtt_h5game_file_block" ;

    /**
     * General H5 game event key, separate from the two sandbox keys above and from the MTT_STAT_
     * keys at the end of the class.
     */
    public static final String MTT_H5_GAME_EVENT = "mtt_h5game_event";


    /**
     * 进入桌面
     */
    public static final int FROM_SOURCE_FROM_DESKTOP = 1;

    /**
     * 进入浏览器
     */
    public static final int FROM_SOURCE_FROM_BROWSER = 2;


    /**
     * Source values aren't contiguous (1, 2, 10, 11, 19, 20, 99), so code has to compare against
     * the named constants instead of looping over a range.
     */
    public static final int FROM_SOURCE_FROM_WX = 10;

    /**
     * The QQ source is 11, one above WX; neither has a counterpart among the 1400-range
     * boot-source codes below.
     */
    public static final int FROM_SOURCE_FROM_QQ = 11;

    /**
     * Source values and the 1400-range boot-source codes are separate numberings, not an offset:
     * by name, desktop 1 pairs with 1400, browser 2 with 1401 and this outside value 19 with 1402,
     * so 1400 + 19 would not give the matching code.
     */
    public static final int FROM_SOURCE_FROM_OUTSIDE = 19;

    /**
     * TBS is 20; unknown, 99, is the largest source value and pairs by name with 1499 in the
     * boot-source block.
     */
    public static final int FROM_SOURCE_FROM_TBS = 20;

    /**
     * 未知来源
     */
    public static final int FROM_SOURCE_FROM_UNKNOWN = 99;


    /**
     * 静态常量，不需要更改
     */
    public final static int NON_ERROR = 0;

    // --------------------------------- 100-130 Boot ---------------------------------//

    /**
     * Boot阶段：获取游戏资源信息
     */
    public final static int PHASE_BOOT_GAME_INFO = 0;

    /**
     * Boot阶段：下载引擎
     */
    public final static int PHASE_BOOT_DOWNLOAD_ENGINE = 1;

    /**
     * Boot阶段：加载引擎
     */
    public final static int PHASE_BOOT_LOAD_ENGINE = 2;

    /**
     * Boot阶段：下载游戏资源包
     */
    public final static int PHASE_BOOT_DOWNLOAD_GAME_RESOURCE = 3;


    /**
     * Boot阶段，invalid intent 错误
     */
    public static final int ERR_CODE_EVENT_BOOT_INVALID_INTENT                  = 100;

    /**
     * Boot阶段，该游戏已下架
     */
    public static final int ERR_CODE_EVENT_BOOT_GAME_OFF_SHELF                  = 101;

    /**
     * Boot阶段，获取json错误
     */
    public static final int ERR_CODE_EVENT_BOOT_GAME_INVALID_JSON               = 102;

    /**
     * Boot阶段，网络问题
     */
    public static final int ERR_CODE_EVENT_BOOT_GAME_GET_NO_RESPONSE            = 103;

    /**
     * Boot阶段，游戏不存在
     */
    public static final int ERR_CODE_EVENT_BOOT_GAME_NOT_EXIST                  = 104;

    /**
     * Boot阶段，运行值json为空
     */
    public static final int ERR_CODE_EVENT_BOOT_GAME_INVALID_RUN_JSON           = 105;

    /**
     * Boot阶段，服务器返回错误（返回结果包含error_code和error_msg，非零）
     */
    public static final int ERR_CODE_EVENT_BOOT_GAME_RESPONSE_ERR               = 106;

    /**
     * Boot阶段，请求服务器失败
     */
    public static final int ERR_CODE_EVENT_BOOT_GAME_REQUEST_ERR                = 107;

    /**
     * Boot阶段，游戏不支持，增加游戏运行协议无法满足或不愿适配等要求
     */
    public static final int ERR_CODE_EVENT_BOOT_GAME_UNSUPPORTED                = 108;

    /**
     * Boot阶段，下载游戏引擎时出现网络错误
     */
    public static final int ERR_CODE_EVENT_BOOT_ENGINE_DOWNLOAD_ERR             = 110;

    /**
     * Boot阶段，引擎apk不存在
     */
    public static final int ERR_CODE_EVENT_BOOT_ENGINE_NOT_EXIST                = 111;

    /**
     * Boot阶段，下载游戏引擎后还是不能在设备上运行
     */
    public static final int ERR_CODE_EVENT_BOOT_ENGINE_INSTALL_ERR              = 112;

    /**
     * Boot阶段，游戏容量不足无法下载引擎
     */
    public static final int ERR_CODE_EVENT_BOOT_ENGINE_STORAGE_FULL             = 113;

    /**
     * Boot阶段，通过检测的引擎下载后无法运行（比如缺ABI，下载错）
     */
    public static final int ERR_CODE_EVENT_BOOT_ENGINE_RUNTIME_CHECK_FAIL       = 114;

    /**
     * Boot阶段，引擎存在但未能成功加载
     */
    public static final int ERR_CODE_EVENT_BOOT_ENGINE_LOAD_ERR                 = 120;

    /**
     * Boot阶段，引擎存在但未能成功初始化
     */
    public static final int ERR_CODE_EVENT_BOOT_ENGINE_INIT_ERR                 = 121;

    /**
     * Boot阶段，下载游戏资源包时出现网络错误
     */
    public static final int ERR_CODE_EVENT_BOOT_ENGINE_RES_DOWNLOAD_ERR         = 130;



    // --------------------------------- 200-299 Share ---------------------------------//
    public final static int SHARE_EVENT_H5_QUALITY_TYPE_QQ           = 0;
    /**
     * Share channel types run from 0 in this order; QQ is 0 and QZONE is 1.
     */
    public final static int SHARE_EVENT_H5_QUALITY_TYPE_QZONE        = 1;
    /**
     * The WX share type is 2, while the WX login type further down is 1, so share types and login
     * types can't be compared with each other.
     */
    public final static int SHARE_EVENT_H5_QUALITY_TYPE_WX           = 2;
    /**
     * TIMELINE is 3, the same number that QQCONNECT has among the login types.
     */
    public final static int SHARE_EVENT_H5_QUALITY_TYPE_TIMELINE     = 3;
    /**
     * UNKNOWN, 4, is the highest share type, so valid share types are 0 through 4.
     */
    public final static int SHARE_EVENT_H5_QUALITY_TYPE_UNKNOWN      = 4;


    /**
     * Share阶段，用户点击取消分享
     * 主要在QQ/QZone/WX分享中会出现用户点击返回取消分享的情况，此时无error code，需要置此成功
     */
    public static final int ERR_CODE_EVENT_SHARE_USER_CANCEL         = 0;

    /**
     * Share阶段，打开分享页面失败
     */
    public static final int ERR_CODE_EVENT_SHARE_ERROR               = 200;


    // --------------------------------- 300-399 Login ---------------------------------//

    /**
     * 不同的客户端弹出登录
     * 引入登录阶段。引擎下载成功后不需要重新获取access_token，登录rqdbid和gamecenter即可
     */
    public final static int PHASE_LOGIN_JUMP_TO_APP                 = 1;

    /**
     * 不同的客户端弹出登录
     * 引入登录阶段。引擎下载成功后，可以使用cache中的access_token
     */
    public final static int PHASE_LOGIN_USE_CACHE            = 2;

    /**
     * 不同的客户端弹出登录
     * 引入登录阶段。引擎下载成功后，需要从qq拉起的登录界面输入qq号兵授权的情况
     */
    public final static int PHASE_LOGIN_INPUT_QQ            = 3;





    /**
     * 登录游戏时，用户取消登入
     */
    public static final int ERR_CODE_EVENT_LOGIN_BROWSER_CANCEL       = 0;

    /**
     * 登录游戏时，refresh token出现错误
     */
    public static final int ERR_CODE_EVENT_LOGIN_BROWSER_ERROR        = 300;

    /**
     * 登录游戏时，refresh token网络不可用
     */
    public static final int ERR_CODE_EVENT_LOGIN_BROWSER_NET          = 301;

    /**
     * 登录游戏时，获取QBID出错
     */
    public static final int ERR_CODE_EVENT_LOGIN_GETQBID_ERROR        = 303;



    /**
     * Login阶段，游戏请求授权时发生错误，不管是Token过期需要重新授权，还是其他错误
     */
    public static final int ERR_CODE_EVENT_LOGIN_GAME_ERROR          = 303;

    /**
     * Login阶段，游戏请求授权时，与TBS connect授权页面的网络错误
     * 登入游戏异常
     */
    public static final int ERR_CODE_EVENT_LOGIN_GAME_NET            = 304;

    /**
     * Login阶段，游戏请求授权时，用户取消登录
     */
    public static final int ERR_CODE_EVENT_AUTH_CANCEL               = 0;

    /**
     * Login阶段，游戏请求授权时，授权发生其他错误
     */
    public static final int ERR_CODE_EVENT_AUTH_ERROR                = 400;

    /**
     * Login阶段，游戏请求授权时，授权网络错误
     */
    public static final int ERR_CODE_EVENT_AUTH_NET                  = 401;


    /**
     * 游戏中心登录阶段
     */
    public final static int PHASE_LOGINGAMECENTER_FIRST               = 3;
    /**
     * Game-center login phases are 3 (first) and 4 (retry); 3 is also PHASE_LOGIN_INPUT_QQ, so
     * within login reporting the phase number alone doesn't tell those two apart.
     */
    public final static int PHASE_LOGINGAMECENTER_RETRY               = 4;


    /**
     * Login阶段，在TBS connect授权页面点击+号登陆后，与游戏中心登陆发生错误
     */
    public static final int ERR_CODE_EVENT_LOGINGAMECENTER_ERROR     = 405;


    /**
     * Login阶段，游戏请求授权时，发生登录阶段的refresh
     */
    public static final int ERR_CODE_EVENT_LOGINGAMECENTER_REFRESH_ERR     = 407;






    // --------------------------------- 1200-1299 Token Refresh ---------------------------------//
    /**
     * 对于已经申请过Token的游戏，不需要每次做全量的登录，使用refresh token技术
     */
    public final static int PHASE_TOKEN_REFRESH                        = 1;
    /**
     * Token refresh has two phases, the request (1) and its result (2); its error codes 1200 and
     * 1201 come before the 500 to 1000 blocks in this file, out of numeric order.
     */
    public final static int PHASE_TOKEN_REFRESH_RESULT                 = 2;

    /**
     * TokenRefresh阶段，token刷新发生其他错误
     */
    public static final int ERR_CODE_EVENT_REFRESH_TOKEN_ERROR       = 1200;

    /**
     * TokenRefresh阶段，token刷新发生网络错误
     */
    public static final int ERR_CODE_EVENT_REFRESH_TOKEN_NET         = 1201;


    // --------------------------------- 500-599 Request Buy 手Q购买 ---------------------------------//
    /**
     *  Buy阶段，用户取消购买
     */
    public static final int ERR_CODE_EVENT_REQUEST_BUY_USER_CANCEL        = 0;

    /**
     *  Buy阶段，请求购买时，出现错误
     */
    public static final int ERR_CODE_EVENT_REQUEST_BUY_ERROR              = 500;


    /**
     *  Buy阶段，请求购买时，出现token过期
     */
    public static final int ERR_CODE_EVENT_REQUEST_BUY_NEED_REFRESH_TOKEN = 502;




    // --------------------------------- 600-799 余额购买授权 ---------------------------------//


    /**
     * balance授权用户取消
     */
    public static final int ERR_CODE_EVENT_BALANCE_BUY_USER_CANCEL          = 0;

    /**
     * balance授权阶段（一般跳转balance_auth 页面的过程）发生错误
     */
    public static final int ERR_CODE_EVENT_BALANCE_BUY_ERROR                = 600;


    /**
     * balance扣费阶段发生错误
     */
    public static final int ERR_CODE_EVENT_BALANCE_BUY_DEBIT_ERROR          = 700;




    // --------------------------------- 800-899 Recharge 手Q充值 ---------------------------------//
    /**
     *  Recharge阶段，用户取消充值
     */
    public static final int ERR_CODE_EVENT_RECHARGE_BUY_USER_CANCEL        = 0;

    /**
     *  Buy阶段，用户验证充值信息时出现错误
     */
    public static final int ERR_CODE_EVENT_RECHARGE_BUY_ERROR              = 800;




    // --------------------------------- 900-999 Gamecenter Order ---------------------------------//

    /**
     *  游戏中心订单，用户取消充值
     */
    public static final int ERR_CODE_EVENT_MIDAS_ORDER_USER_CANCEL        = 0;

    /**
     *  游戏中心订单，发生错误
     */
    public static final int ERR_CODE_EVENT_MIDAS_ORDER_ERROR              = 900;


    /**
     *  游戏中心订单，发生错误token过期被重新登录
     */
    public static final int ERR_CODE_EVENT_MIDAS_ORDER_NEED_RELOGIN       = 902;





    // --------------------------------- 1000-1099 Midas充值 ---------------------------------//

    /**
     *  Buy阶段，用户取消充值
     */
    public static final int ERR_CODE_EVENT_MIDAS_RECHARGE_USER_CANCEL        = 0;

    /**
     *  Buy阶段，请求充值时，出现错误
     */
    public static final int ERR_CODE_EVENT_MIDAS_RECHARGE_ERROR              = 1000;


    /**
     *  Buy阶段，请求充值时，需要重新登录
     */
    public static final int ERR_CODE_EVENT_MIDAS_RECHARGE_NEED_RELOGIN       = 1002;




    // --------------------------------- 游戏刷新 ---------------------------------//
    public final static int PHASE_REFRESH_FIRST                       = 3;
    /**
     * Game refresh phases reuse 3 and 4, the same numbers as the game-center login phases, so only
     * the surrounding context, such as the event type, separates them.
     */
    public final static int PHASE_REFRESH_RETRY                       = 4;


    // --------------------------------- 1300-1399 好友列表 ---------------------------------//
    /**
     *  Friendlist阶段，获取好友列表时，发生错误
     */
    public static final int ERR_CODE_EVENT_GET_FRIENDS_ERROR           = 1300;

    /**
     *  Friendlist阶段，获取好友列表后需要刷新并重试
     */
    public static final int ERR_CODE_EVENT_GET_FRIENDS_REFRESH_AND_RETRY      = 1301;

    /**
     *  Friendlist阶段，获取好友列表后需要刷新token
     */
    public static final int ERR_CODE_EVENT_GET_FRIENDS_NEED_REFRESH_TOKEN = 1302;

    /**
     * Friendlist阶段，网络错误
     */
    public static final int ERR_CODE_EVENT_GET_FRIENDS_NET                = 1303;

    /**
     *  Friendlist阶段，token过期刷新阶段，refresh发生错误
     */
    public static final int ERR_CODE_EVENT_GET_FRIENDS_REFRESH_NET        = 1304;

    /**
     *  Friendlist阶段，token过期刷新阶段，refresh发生错误，需要重新登入
     */
    public static final int ERR_CODE_EVENT_GET_FRIENDS_REFRESH_NEED_RELOGIN        = 1305;



    // --------------------------------- 1400-1499 回流打开率 ---------------------------------//
    /**
     *  来自桌面
     */

    public static final int ERR_CODE_EVENT_BOOT_SOURCE_FROM_DESKTOP                = 1400;

    /**
     *  进入浏览器
     */

    public static final int ERR_CODE_EVENT_BOOT_SOURCE_FROM_BROWSER                = 1401;

    /**
     *  来自外部，包括其他游戏
     */
    public static final int ERR_CODE_EVENT_BOOT_SOURCE_FROM_OUTSIDE                = 1402;


    /**
     *  从游戏切回H5再回流
     */
    public static final int ERR_CODE_EVENT_BOOT_SOURCE_RETRY                       = 1498;


    /**
     *  未知来源
     */
    public static final int ERR_CODE_EVENT_BOOT_SOURCE_FROM_UNKNOWN                = 1499;




    // --------------------------------- 1500-1599 拉取离线包 ---------------------------------//
    /**
     * FetchOfflineRes阶段，下载阶段
     */
    public static final int PHASE_FETCH_OFFLINE_RES_DOWNLOAD                                    = 0;

    /**
     * FetchOfflineRes阶段，Unzip阶段
     */
    public static final int PHASE_FETCH_OFFLINE_RES_UNZIP                                       = 1;

    /**
     * FetchOfflineRes阶段，下载错误
     */
    public static final int ERR_CODE_EVENT_FETCH_OFFLINE_RES_ERROR       = 1500;





    // --------------------------------- 1600-1699 Plugin BK拉取升级 ---------------------------------//
    /**
     *  Plugin BK阶段，Download
     */
    public static final int ERR_CODE_EVENT_PLUGIN_BK_DOWNLOAD_ERROR       = 1600;

    /**
     *  Plugin BK阶段，Install
     */
    public static final int ERR_CODE_EVENT_PLUGIN_BK_INSTALL_ERROR       = 1601;




    // --------------------------------- 1700-1799 Push推送 ---------------------------------//
    /**
     * Push阶段，push到达阶段
     */
    public static final int PHASE_PUSH_ARRIVE                                      = 0;

    /**
     * Push阶段，内部push事件
     */
    public static final int PHASE_PUSH_INTERNAL                                    = 1;

    /**
     * Push阶段，其他来源比如云推送，或者其他游戏的push跳转事件
     */
    public static final int PHASE_PUSH_EXTERNAL                                     = 2;

    /**
     * Push阶段，pop out notification，正常显示系统弹窗
     */
    public static final int PHASE_PUSH_INGAME_POPUP_SHOW                           = 3;

    /**
     * Push阶段，游戏展示pop后点击
     */
    public static final int PHASE_PUSH_INGAME_POPUP_CLICK                          = 4;

    /**
     * Push阶段，游戏展示notice后超时消失
     */
    public static final int PHASE_PUSH_INGAME_POPUP_TIMEOUT                        = 5;

    /**
     * Push阶段，游戏推送通知
     */
    public static final int PHASE_PUSH_INGAME_NOTICE                               = 6;
    /**
     * Push阶段，推送阶段数据不符合约定格式
     */
    public static final int ERR_CODE_EVENT_PUSH_DATA_ERROR           = 1700;

    /**
     * Push阶段，游戏弹窗推送过程中形成的notification无法识别
     */
    public static final int ERR_CODE_EVENT_PUSH_NOTIFICATION_ERROR   = 1701;


    /**
     *   Push阶段，弹窗消息处理
     */
    public static final int ERR_CODE_EVENT_PUSH_MENU_ERROR         = 1702;

    // --------------------------------- 1800-1899 框架充值相关 ---------------------------------//
    /**
     *  框架充值阶段
     */
    public static final int PHASE_FRAMEWORK_RECHARGE_PREPARE_OPTIONS                         = 1;
    /**
     * Choosing an option is phase 2, after the options are prepared in phase 1.
     */
    public static final int PHASE_FRAMEWORK_RECHARGE_CHOOSE_OPTION                                      = 2;
    /**
     * Creating the order is phase 3.
     */
    public static final int PHASE_FRAMEWORK_RECHARGE_CREATE_ORDER                                      = 3;
    /**
     * The step inside Midas, 4, is the last; the phases rise with each step, so a higher number
     * marks a later point in the recharge flow.
     */
    public static final int PHASE_FRAMEWORK_RECHARGE_IN_MIDAS                                      = 4;

    /**
     *  Buy阶段，用户验证充值信息时出现错误
     */
    public static final int ERR_CODE_EVENT_FRAMEWORK_RECHARGE_ERROR              = 1800;

    /**
     * 广告事件，失败
     * 对应 EVENT_H5_QUALITY_AD == Type == 17
     * error code 从1900起
     */
    public static final int ERR_CODE_EVENT_AD_NETWORK = 1900;

    /**
     * An expired ad is 1901, one above the network failure code 1900.
     */
    public static final int ERR_CODE_EVENT_AD_EXPIRED = 1901;

    /**
     * 1902 covers any other ad failure; these three 19xx codes are the only ad error codes in this
     * class.
     */
    public static final int ERR_CODE_EVENT_AD_OTHER = 1902;



    /**
     * Login types are QQ 0, WX 1, none 2 and QQCONNECT 3, numbered apart from the share types
     * above.
     */
    public static final int LOGIN_EVENT_H5_QUALITY_TYPE_QQ                   = 0;
    /**
     * WX is 1 here but 2 among the share types.
     */
    public static final int LOGIN_EVENT_H5_QUALITY_TYPE_WX                   = 1;
    /**
     * NONE, 2, sits between WX and QQCONNECT rather than at the end, unlike UNKNOWN among the
     * share types.
     */
    public static final int LOGIN_EVENT_H5_QUALITY_TYPE_NONE                  = 2;
    /**
     * QQCONNECT is the highest login type, so login types run 0 through 3.
     */
    public static final int LOGIN_EVENT_H5_QUALITY_TYPE_QQCONNECT                  = 3;

    /**
     * H5的错误代码，用户取消
     */
    public static final int ERR_CODE_EVENT_H5_QUALITY_USER_CANCEL           = 0;
    /**
     * H5的错误代码
     */
    public static final int ERR_CODE_EVENT_H5_QUALITY_NONE                  = -1;
    /**
     * H5页面请求适配异常的错误
     */
    public static final int ERR_CODE_EVENT_H5_QUALITY_SERV_NOT_AVAILABLE   = -2;

    /**
     * 交互类型
     */
    public static final int EVENT_H5_QUALITY_SHARE           = 1;
    /**
     * Share (1) uses 200 for errors. Login (2) uses the LOGIN codes 300, 301, 303 and 304, and the
     * game-center login codes 405 and 407, which sit in the 400 block.
     */
    public static final int EVENT_H5_QUALITY_LOGIN           = 2;
    /**
     * Authorize (3) uses the AUTH codes 400 and 401, with 0 for cancel.
     */
    public static final int EVENT_H5_QUALITY_AUTHORIZE       = 3;
    /**
     * Request buy (4) uses 500 and 502, with 0 for cancel.
     */
    public static final int EVENT_H5_QUALITY_REQUEST_BUY     = 4;
    /**
     * Balance buy (5) uses 600 for the authorization step.
     */
    public static final int EVENT_H5_QUALITY_BALANCE_BUY     = 5;
    /**
     * The balance debit (6) reports from its own block, 700.
     */
    public static final int EVENT_H5_QUALITY_BALANCE_BUY_DEBIT  = 6;
    /**
     * Recharge buy (7) uses 800.
     */
    public static final int EVENT_H5_QUALITY_RECHARGE_BUY    = 7;
    /**
     * Midas order (8) uses 900 and 902.
     */
    public static final int EVENT_H5_QUALITY_MIDAS_ORDER     = 8;
    /**
     * Midas recharge (9) uses 1000 and 1002.
     */
    public static final int EVENT_H5_QUALITY_MIDAS_RECHARGE  = 9;
    /**
     * Boot (10) goes with the 100 to 130 codes and the boot phases 0 to 3, and by name with the
     * 1400 to 1499 boot-source codes.
     */
    public static final int EVENT_H5_QUALITY_BOOT            = 10;
    /**
     * Refresh token (11) uses 1200 and 1201, reported with phases 1 and 2.
     */
    public static final int EVENT_H5_QUALITY_REFRESH_TOKEN   = 11;
    /**
     * Get friends (12) uses 1300 through 1305.
     */
    public static final int EVENT_H5_QUALITY_GET_FRIENDS     = 12;
    /**
     * Fetch offline resources (13) uses 1500, with phase 0 for download and 1 for unzip.
     */
    public static final int EVENT_H5_QUALITY_FETCH_OFFLINE_RES = 13;
    /**
     * Plugin BK (14) uses 1600 for download and 1601 for install.
     */
    public static final int EVENT_H5_QUALITY_PLUGIN_BK_DOWNLOAD = 14;
    /**
     * Push (15) uses 1700 to 1702, with phases 0 through 6.
     */
    public static final int EVENT_H5_QUALITY_PUSH = 15;
    /**
     * Framework recharge (16) uses 1800 with phases 1 to 4; with the ad type 17 below, event types
     * run without gaps from 1 to 17.
     */
    public static final int EVENT_H5_QUALITY_FRAMEWORK_RECHARGE = 16;
    /**
     * 广告事件类型
     */
    public static final int EVENT_H5_QUALITY_AD = 17;

    /**
     * 交互结果
     */
    public static final int RESULT_EVENT_H5_QUALITY_SUCCESS          = 0;
    /**
     * Failure is 1; success is 0.
     */
    public static final int RESULT_EVENT_H5_QUALITY_FAILURE          = 1;
    /**
     * The result NONE (2) is separate from the error code NONE, which is -1.
     */
    public static final int RESULT_EVENT_H5_QUALITY_NONE             = 2;
    /**
     * Named for time cost, 3 is also a result value, so a result is not just success or failure.
     */
    public static final int RESULT_EVENT_H5_QUALITY_TIME_COST        = 3;
    /**
     * OTHER, 4, is the highest result, so results run 0 through 4. UNASSIGNMENT, -100, lies
     * outside every range in this class.
     */
    public static final int RESULT_EVENT_H5_QUALITY_OTHER            = 4;


    /**
     * 未赋值
     */
    public static final int UNASSIGNMENT                           = -100;


    /**
     * The start stat key's text is identical to the constant's name.
     */
    public static final String MTT_STAT_H5_START                   = "MTT_STAT_H5_START";
    /**
     * The play-time stat key, whose text also matches its constant name.
     */
    public static final String MTT_STAT_H5_PLAY_TIME               = "MTT_STAT_H5_PLAY_TIME";


    // 最终入口
    public static final String CHANNEL_FROM_DESKTOP                = "000500";
}
