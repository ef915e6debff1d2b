/*
 * When connecting fails, the caller's listener gets code 6 and no details; otherwise the sku query
 * built from params runs on JobExecutor.
 */
package cmcm.commercial.billing

import com.android.billingclient.api.g
import com.android.billingclient.api.h
import com.ksmobile.keyboard.commonutils.job.JobExecutor

class SubsQuerySkuListener(private val listener: h, private val params: g.a) : BillingManager.BillClientInitListener {
    override fun onBillInitFinish(success: Boolean) {
        if (!success) {
            listener.onSkuDetailsResponse(6, null)
        } else {
            JobExecutor.getInstance().post(object : Runnable {
                override fun run() {
                    // billingClient is read when the job runs, so if it is null by then, no query
                    // runs and the listener gets no answer.
                    BillingManager.billingClient?.a(params.a(), listener)
                }
            })
        }
    }
}
