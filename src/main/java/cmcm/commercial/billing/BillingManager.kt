/*
 * Tracks which purchases each account holds, and runs the billing connection and purchase flow
 * through one shared billingClient. initPurchasesStatus reconnects only when the persisted check
 * stamp is more than a day old. updatePurchasesStatus stamps the time and hands the refresh to the
 * inapp or subs manager by sku type. startPurchase stores curSkuType before launching, because
 * PurchaseUpdateListener reads it when the result arrives and passes it to updateAccountStatus,
 * which sends one change event when any account was set.
 */
package cmcm.commercial.billing

import android.app.Activity
import android.content.Context

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.d
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.h
import com.ksmobile.common.data.DataCenterHolder
import com.ksmobile.keyboard.commonutils.ServiceLocator

import kotlin.math.abs

object BillingManager {
    private var curSkuType: String? = null
    /**
     * One day: 1000 * 60 * 60 * 24 = 86,400,000 ms.
     */
    private const val STAMP_TIMEOUT = 1000 * 60 * 60 * 24L
    /**
     * Stays at -1 until initPurchasesStatus or updatePurchasesStatus sets it, and getLastCheckTime
     * returns it as is.
     */
    private var lastCheckStamp = -1L
    private val allAccounts: List<Account> = AccountManager.getInstance().accounts

    var billingClient: BillingClient? = null
        private set

    val isReady: Boolean
        get() = billingClient?.a() ?: false


    /**
     * When the client is already ready, the listener hears success at once and the existing client
     * is kept. Otherwise a new client wired to PurchaseUpdateListener replaces billingClient.
     */
    fun startConnection(context: Context, listener: BillClientInitListener?) {
        if (isReady) {
            listener?.onBillInitFinish(true)
            return
        }
        billingClient = BillingClient.a(context)
                .a(PurchaseUpdateListener)
                .a()

        try {
            billingClient?.a(StartConnectionCallback(listener))
        } catch (e: Throwable) {
            // If connecting throws, the client is dropped so that isReady reads false and the next
            // call builds a fresh one; the listener is not called on this path.
            billingClient?.b()
            billingClient = null
        }
    }

    fun getLastCheckTime(): Long {
        return lastCheckStamp
    }

    fun querySKUList(skuList: List<String>, skuType: String, context: Context, listener: h) {
        if (BillingClient.SkuType.INAPP == skuType) {
            InappBillingManager.querySKUList(skuList, context, listener)
        } else {
            SubsBillingManager.querySKUList(skuList, context, listener)
        }
    }

    fun initPurchasesStatus() {
        // With billing disabled, every account is set to false and the stamp is neither read nor
        // changed.
        if (ServiceLocator.isBillingDisabled()) {
            for (account in allAccounts) {
                account.setValue(false)
            }
            return
        }
        lastCheckStamp = DataCenterHolder.getInstance().hasPurchasedStamp.get()
        // abs makes a future stamp count as stale too. For example, a stamp 25 hours old differs
        // by 90,000,000 ms, which is above 86,400,000, so a connection starts.
        if (abs(System.currentTimeMillis() - lastCheckStamp) > STAMP_TIMEOUT) {
            val env = ServiceLocator.getInstance()
            val context = env.applicationContext
            startConnection(context, InitPurchasesListener())
        }
    }

    fun updatePurchasesStatus(skuType: String) {
        // The disabled path updates only the in-memory stamp, while the enabled path also persists
        // it for the next initPurchasesStatus.
        if (ServiceLocator.isBillingDisabled()) {
            lastCheckStamp = System.currentTimeMillis()
            return
        }
        lastCheckStamp = System.currentTimeMillis()
        DataCenterHolder.getInstance().hasPurchasedStamp.set(lastCheckStamp)
        if (BillingClient.SkuType.INAPP == skuType) {
            InappBillingManager.updatePurchasesStatus()
        } else {
            SubsBillingManager.updatePurchasesStatus()
        }
    }

    /**
     * If a global account of this type is held, every SUBS account is unlocked. Otherwise INAPP
     * accounts are only ever set to true and never revoked, while accounts of other types take
     * their computed status, true or false.
     */
    fun updateAccountStatus(skuType: String?, purchaseList: List<d>?) {
        var changed = false
        var subsExist = false

        //更新全局状态
        for (account in allAccounts) {
            if (account.isGlobal
                    && account.skuType == skuType
                    && account.purchasedStatus(purchaseList)) {
                subsExist = true
                break
            }
        }
        if (subsExist) {
            for (account in allAccounts) {
                if (BillingClient.SkuType.SUBS == account.skuType) {
                    account.setValue(true)
                    changed = true
                }
            }
        } else {
            if (BillingClient.SkuType.INAPP == skuType) {
                //更新内购
                for (account in allAccounts) {
                    if (account.skuType == skuType) {
                        val status = account.purchasedStatus(purchaseList)
                        if (status) {
                            account.setValue(status)
                            changed = true
                        }
                    }
                }
            } else {
                for (account in allAccounts) {
                    if (account.skuType == skuType) {
                        account.setValue(account.purchasedStatus(purchaseList))
                        changed = true
                    }
                }
            }
        }

        // changed records that some value was set, not that it differed, so each such call sends
        // one event.
        if (changed) {
            AccountManager.getInstance().sendAccountChangeEvent()
        }
    }

    fun startPurchase(skuDetails: SkuDetails, skuType: String, activity: Activity): Int? {
        curSkuType = skuType

        var launchResult = 0
        // Subscription support is checked whatever skuType is. With no client the comparison fails
        // and the method returns null.
        if (BillingClient.BillingResponse.FEATURE_NOT_SUPPORTED == billingClient?.a(BillingClient.FeatureType.SUBSCRIPTIONS)) {
            launchResult = BillingClient.BillingResponse.FEATURE_NOT_SUPPORTED
            return launchResult
        }
        return billingClient?.a(activity,
                BillingFlowParams.i()
                        .a(skuDetails)
                        .a())

    }

    interface BillClientInitListener {
        fun onBillInitFinish(success: Boolean)
    }

    /**
     * A finished purchase flow applies its purchases to the accounts of the type being bought; a
     * cancelled or failed flow changes nothing.
     */
    object PurchaseUpdateListener : PurchasesUpdatedListener {
        override fun onPurchasesUpdated(responseCode: Int, purchases: List<d>?) {
            if (responseCode == BillingClient.BillingResponse.OK) {
                updateAccountStatus(curSkuType, purchases)
            }
        }
    }
}
