/*
 * Readies the process in two stages: onCreate holds the steps needed from the start, and
 * initComponents, guarded by a flag, does the rest at most once per process. In initComponents the
 * account comes first, because the database opened next is the file of that account's user id. The
 * sign-in platforms are given their app ids before their handler classes are registered.
 */
package com.selritra.color.app

import android.content.IntentFilter
import android.net.ConnectivityManager
import android.widget.ProgressBar
import com.selritra.color.db.DbComponent
import com.selritra.color.receiver.NetworkStatusChangedReceiver
import com.selritra.color.service.CacheDataService
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper
import com.selritra.filemanager.cache.FileDiskCache
import com.selritra.filemanager.config.FileMangerConfig
import com.selritra.filemanager.core.FileManger
import com.tellario.android.account.AccountManager
import com.tellario.android.component.Directory
import com.tellario.android.component.FileManager
import com.tellario.android.utils.Events
import com.tellario.authorization.AuthorizeSDK
import com.tellario.authorization.AuthorizeType
import com.tellario.authorization.platform.PlatformConfig
import com.tellario.authorization.platform.sina.SinaPlatformHandler
import com.tellario.authorization.platform.tencent.TencentPlatformHandler
import com.tellario.authorization.platform.wechat.WeChatPlatformHandler
import com.tencent.mmkv.MMKV
import com.zenbevia.cropimage.crop.helper.GraphicUtils

/**
 * The application: what must be ready before the privacy prompt is set up in onCreate, the rest in
 * initComponents once the user has agreed (SplashActivity calls it each time it is created).
 */
class App : AppApplication() {

    /**
     * Set before any step runs, so a repeated call returns at once, and a step that throws is not
     * tried again on a later call.
     */
    private var componentsReady = false

    override fun onCreate() {
        super.onCreate()
        Apps.init(this)
        MMKV.initialize(this)
        FileManager.init(this)
        GraphicUtils.setContext(this)
        // SmartRefreshLayout only refreshes (and so loads its list) when it has a header
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> RefreshHeaderWrapper(ProgressBar(context)) }
    }

    fun initComponents() {
        if (componentsReady) return
        componentsReady = true
        AccountManager.initAccount()
        // Opens diary_<userId>.db and closes any database opened before it; user 42 gets
        // diary_42.db.
        DbComponent.initDbManager(AccountManager.userId)
        Events.init(this)
        // Gives the file manager a disk cache kept in Directory.MATERIAL.
        FileManger.getInstance().init(FileMangerConfig.newBuilder().setDiskCache(FileDiskCache(Directory.MATERIAL)).build())
        AuthorizeSDK.init(this)
        PlatformConfig.setWeChat("YOUR_WECHAT_APP_ID", "")
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "")
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "")
        AuthorizeSDK.registerPaltform(AuthorizeType.WECHAT, WeChatPlatformHandler::class.java)
        AuthorizeSDK.registerPaltform(AuthorizeType.QQ, TencentPlatformHandler::class.java)
        AuthorizeSDK.registerPaltform(AuthorizeType.SINA, SinaPlatformHandler::class.java)
        // Registered on the application and not unregistered here, so it hears connectivity
        // changes for as long as the process lives.
        registerReceiver(NetworkStatusChangedReceiver(), IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        CacheDataService.executeWiFi(this)
    }
}
