package cn.m4399.analy

/**
 * App 配置.
 *
 * @param networkRetryCount 网络请求重试的次数
 * @param sendBatchNum 批量发送的事件数
 * @param sendInterval 发送间隔
 * @param sessionInterval 会话间隔
 * @param debuggable 是否开启调试
 * @param verifyVid 是否验证 vid
 * @param autoTrace 是否开启自动统计
 * @param useHeartbeat 是否发送心跳事件
 * @param heartbeatInterval 心跳间隔
 * @param cancelledEvents 取消的事件
 * @param queryInstalledApps 是否查询已安装的应用
 * @param reportCrash 是否上报崩溃
 */
internal data class Config(
    val networkRetryCount: Int,
    val sendBatchNum: Int,
    val sendInterval: Int,
    val sessionInterval: Int,
    val debuggable: Boolean,
    val verifyVid: Boolean,
    val autoTrace: Boolean,
    val useHeartbeat: Boolean,
    val heartbeatInterval: Int,
    val cancelledEvents: Set<*>,
    val queryInstalledApps: Boolean,
    val reportCrash: Boolean
)
