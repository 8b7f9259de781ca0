/*
 * Talks to a cloud save backend over HTTP, and initAppIdAndKey must run before any request. It
 * stores the credentials, installs an OkHttpClient that checks server certificates against the
 * platform trust store, and registers signRequest as the param-assembly callback. readArchive,
 * removeArchive and saveArchive each build a POST to an outersave/operate path from a
 * FenriRexData, request a typed BaseResponse, and subscribe success and error consumers built
 * around the caller's listener. Signing combines values read once at init (package name, SHA-1
 * certificate fingerprint) with a per-request MD5 of ID, key, second-resolution timestamp and API
 * version.
 */
package com.talmevik.fenrirex.manage

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import app.fenrirex.callback.ReadCloudArchivesErrorConsumer
import callback.ReadCloudArchivesSuccessConsumer
import app.fenrirex.callback.RemoveCloudArchivesErrorConsumer
import callback.RemoveCloudArchivesSuccessConsumer
import app.fenrirex.callback.SaveCloudArchivesErrorConsumer
import callback.SaveCloudArchivesSuccessConsumer
import com.talmevik.fenrirex.bean.BaseResponse
import com.talmevik.fenrirex.bean.FenriRexBackData
import com.talmevik.fenrirex.bean.FenriRexData
import com.talmevik.fenrirex.listener.ReadCloudArchivesListener
import com.talmevik.fenrirex.listener.RemoveCloudArchivesListener
import com.talmevik.fenrirex.listener.SaveCloudArchivesListener
import g.b_2
import g.c_2
import g.f_2
import java.io.File
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import rxhttp.l
import rxhttp.m
import rxhttp.n
import rxhttp.wrapper.param.Method
import rxhttp.wrapper.utils.g_2

/**
 * Cloud save manager.
 * This class handles app-specific ID and key initialization for HTTP requests signing and logs failures.
 */
open class CloudGameDataService {
    var application: Application? = null
    /**
     * Empty until initAppIdAndKey runs; isNotInit treats an empty string here or in appKey as not
     * initialised.
     */
    var appId = ""
    var appKey = ""

    /**
     * Initialize App ID, App Key and Application instance.
     *
     * @param appId      App ID.
     * @param appKey     App Key.
     * @param application Application instance required for HTTP signing.
     */
    fun initAppIdAndKey(
        application: Application,
        appId: String,
        appKey: String
    ) {
        this.appId = appId
        this.appKey = appKey
        this.application = application

        // Package name and signature are computed once here and captured by the lambda below, so
        // signed requests carry these values rather than re-reading them.
        val appPkgName = application.packageName
        val appSignature = getAppSignature(application)
        Log.d("initAppIdAndKey", "application signature $appSignature")
        // Initialize RxHttp
        val okHttpClient = createHttpClient()
        // createHttpClient rethrows TLS setup failures as AssertionError, in which case this
        // method stops before n.f is touched and no signing callback is registered.
        val plugins = n.f
        plugins.a = okHttpClient // Set custom OkHttpClient with SSL configuration
        // Disable debug logging
        g_2.a = false
        g_2.b_5 = false
        g_2.c = 2
        // The lambda captures the parameters, not the fields, so later changes to appId or appKey
        // through their setters do not change signing until initAppIdAndKey is called again.
        plugins.setOnParamAssembly { p ->
            // Add signature and headers for each request
            signRequest(appId, appKey, appPkgName, appSignature, p)
        }
    }

    /**
     * Whether App ID, App Key or Application is still missing.
     */
    val isNotInit: Boolean
        get() = appId.isEmpty() || appKey.isEmpty() || application == null

    /**
     * Read cloud save
     */
    fun readArchive(
        fenriRexData: FenriRexData,
        listener: ReadCloudArchivesListener
    ) {
        // No local checks here, and none of the request methods consult isNotInit; the four
        // FenriRexData values are passed on as given and the response is parsed as a list of
        // FenriRexBackData.
        val param = m(f_2("outersave/operate/get", Method.POST))
        param.d.a("save_id", fenriRexData.saveId)
        param.d.a("uid", fenriRexData.uid)
        param.d.a("role_id", fenriRexData.roleId)
        param.d.a("state", fenriRexData.state)
        param.a<BaseResponse<List<FenriRexBackData>>>(
            typeOf<BaseResponse<List<FenriRexBackData>>>().javaType
        )
            .subscribe(
                ReadCloudArchivesSuccessConsumer(listener),
                ReadCloudArchivesErrorConsumer(listener)
            )
    }

    /**
     * Remove cloud save
     */
    fun removeArchive(
        fenriRexData: FenriRexData,
        listener: RemoveCloudArchivesListener
    ) {
        // Same four keys as readArchive; only the path and the response type
        // BaseResponse<FenriRexData> differ.
        val param = m(f_2("outersave/operate/delete/", Method.POST))
        param.d.a("save_id", fenriRexData.saveId)
        param.d.a("uid", fenriRexData.uid)
        param.d.a("role_id", fenriRexData.roleId)
        param.d.a("state", fenriRexData.state)
        param.a<BaseResponse<FenriRexData>>(typeOf<BaseResponse<FenriRexData>>().javaType)
            .subscribe(
                RemoveCloudArchivesSuccessConsumer(listener),
                RemoveCloudArchivesErrorConsumer(listener)
            )
    }

    /**
     * Save data archive to cloud
     */
    fun saveArchive(fenriRexData: FenriRexData, listener: SaveCloudArchivesListener) {
        // Fields are set before validation, but every validation return below happens before
        // subscribe, so a rejected save sends no request.
        val param = l(c_2("outersave/operate/upload/", Method.POST))
        param.d.a("uid", fenriRexData.uid)
        param.d.a("role_id", fenriRexData.roleId)
        param.d.a("custom_data", fenriRexData.customData)
        param.d.a("custom_name", fenriRexData.customName)
        param.d.a("namespace", fenriRexData.namespace)
        param.d.a("file_local_name", fenriRexData.fileLocalName)
        param.d.a("file_format", fenriRexData.fileFormat)
        param.d.a("description", fenriRexData.description)
        param.d.a("cover_local_name", fenriRexData.coverLocalName)
        param.d.a("state", fenriRexData.state)

        // cover_file is attached only when coverFile is non-null and non-empty; the path is
        // wrapped in File without checking that it exists.
        if ((fenriRexData.coverFile ?: "").isNotEmpty()) {
            fenriRexData.coverFile?.let {
                param.a(
                    "cover_file",
                    File(it)
                )
            }
        }
        // At most one archive source may be given: both set fails with code 0, and neither set
        // sends the upload with no archive_file part.
        if (fenriRexData.archiveFile.isNotEmpty() && fenriRexData.archiveFileBytes.isNotEmpty()) {
            listener.onFailed(0, "Submit either archiveFile or archiveFileBytes, but not both")
            return
        } else {
            if (fenriRexData.archiveFile.isNotEmpty()) {
                param.a("archive_file", File(fenriRexData.archiveFile))
            } else if (fenriRexData.archiveFileBytes.isNotEmpty()) {
                // Fails only when both are empty; with either one present the part name below can
                // still be built.
                if (fenriRexData.fileLocalName.isEmpty() && fenriRexData.fileFormat.isEmpty()) {
                    listener.onFailed(
                        0, "fileLocalName Or fileFormat is empty"
                    )
                    return
                }
                // Example: fileLocalName "" and fileFormat "sav" give the part file name
                // "default.sav"; a non-empty fileLocalName is used as is and fileFormat then plays
                // no part in the name.
                param.a(
                    "archive_file",
                    fenriRexData.fileLocalName.ifEmpty { "default." + fenriRexData.fileFormat },
                    fenriRexData.archiveFileBytes.toRequestBody(
                        "application/octet-stream".toMediaType()
                    )
                )
            }
        }

        // Reached only when validation passed; the result goes to listener through the Save
        // consumers.
        param.a<BaseResponse<FenriRexBackData>>(
            typeOf<BaseResponse<FenriRexBackData>>().javaType
        ).subscribe(
            SaveCloudArchivesSuccessConsumer(listener), SaveCloudArchivesErrorConsumer(listener)
        )
    }

    companion object {
        private const val apiVersion = "1.0.0"

        /**
         * Returns the SHA-1 of the first signing certificate as uppercase colon-separated hex,
         * e.g. bytes 0x0a, 0xff become "0A:FF"; any failure, including a null or empty signature
         * array, is logged and yields an empty string, which is then sent as package_sign.
         */
        private fun getAppSignature(context: Context): String {
            return try {
                val pm = context.packageManager
                val packageInfo =
                    pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
                val signatures = packageInfo.signatures
                val md = MessageDigest.getInstance("SHA-1")
                val signatureBytes = md.digest(signatures!![0].toByteArray())
                signatureBytes.joinToString(":") { "%02x".format(it) }
                    .uppercase()
            } catch (e: PackageManager.NameNotFoundException) {
                Log.e("CloudGameDataService", "Package name not found: " + context.packageName, e)
                ""
            } catch (e: Exception) {
                Log.e("CloudGameDataService", "Error getting application signature", e)
                ""
            }
        }

        private fun createHttpClient(): OkHttpClient {
            return try {
                val sslSocketFactory: SSLSocketFactory
                // Verify server certificates against the platform's trusted CAs
                val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                // A null KeyStore makes the factory use the platform's default trusted CAs; the
                // first trust manager is taken as an X509TrustManager and given to OkHttp together
                // with the socket factory built from it.
                factory.init(null as KeyStore?)
                val trustManager = factory.trustManagers[0] as X509TrustManager
                val sslContext = SSLContext.getInstance("TLS")
                sslContext.init(null, arrayOf<TrustManager>(trustManager), null)
                sslSocketFactory = sslContext.socketFactory
                OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .sslSocketFactory(sslSocketFactory, trustManager)
                    .build()
            } catch (e: NoSuchAlgorithmException) {
                // These checked failures become AssertionError, so they propagate out of
                // initAppIdAndKey unchecked.
                throw AssertionError(e)
            } catch (e: KeyManagementException) {
                throw AssertionError(e)
            } catch (e: KeyStoreException) {
                throw AssertionError(e)
            }
        }

        private fun signRequest(
            appId: String,
            appKey: String,
            appPkgName: String,
            appSignature: String,
            p: g.g_2<*>
        ) {
            // Seconds, not milliseconds; the same value goes into the signed string and the
            // Api-Timestamp header, so both agree for one request.
            val timestamp = System.currentTimeMillis() / 1000
            // Example: appId "a1", appKey "k9", timestamp 100 give "a1k91001.0.0", whose MD5 is
            // sent as sign in 32 lowercase hex characters.
            val waitSign = "$appId$appKey$timestamp$apiVersion"
            val sign = getMd5(waitSign)
            p.a("sign", sign)
            p.a("package_name", appPkgName)
            p.a("package_sign", appSignature)
            // Headers live in the param's Headers.Builder, created on first use
            val headerParam = p as b_2<*>
            if (headerParam.b == null) {
                headerParam.b = Headers.Builder()
            }
            headerParam.b.add("App-Id", appId)
            headerParam.b.add("Api-Timestamp", timestamp.toString())
            headerParam.b.add("Api-Version", apiVersion)
            p.a("clientType", 0)
        }

        private fun getMd5(md5Str: String): String {
            val md = MessageDigest.getInstance("MD5")
            val bytes = md.digest(md5Str.toByteArray())
            return binary2Hex(bytes)
        }

        private fun binary2Hex(bytes: ByteArray): String {
            val chars = "0123456789abcdef".toCharArray()
            val sb = StringBuilder()
            var bit: Int

            for (i in bytes.indices) {
                // Each byte becomes two hex digits, high nibble first; e.g. 0xAB is the Int -85,
                // masking with 0xF0 and shifting by 4 gives 10 ('a'), and masking with 0x0F gives
                // 11 ('b'). The masks keep indices within 0..15 even for negative bytes.
                bit = bytes[i].toInt() and 0x0F0 shr 4
                sb.append(chars[bit])
                bit = bytes[i].toInt() and 0x0F
                sb.append(chars[bit])
            }

            return sb.toString().lowercase()
        }
    }
}
