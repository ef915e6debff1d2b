/*
 * Gathers five billing accounts in one process-wide instance and answers purchase questions across
 * them. VIP holds if any account flagged isGlobal reports a purchase, and ad removal holds on VIP
 * or on the remove-ad account. Account changes travel as an app-wide broadcast:
 * sendAccountChangeEvent sends it, and the receiver registered at construction calls each
 * registered listener in list order.
 */
package cmcm.commercial.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ksmobile.keyboard.commonutils.ContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * account manager
 *
 */
public class  AccountManager {

    /**
     * The holder class creates the instance on the first getInstance call, and class
     * initialization makes that happen once.
     */
    private static class SingletonInstance {
        private final static AccountManager INSTANCE = new AccountManager();
    }

    public static AccountManager getInstance() {
        return SingletonInstance.INSTANCE;
    }

    // broadcast action for account changes
    private static final String ACCOUNT_CHANGE = "cm.account_change_event";

    public interface AccountChangedListener {
        void accountChanged();
    }

    private static final String THEME_POS_1_ID = "purchase_theme_1";
    private static final String THEME_POS_2_ID = "purchase_theme_2";

    /**
     * Read once when the instance is built, so ContextHolder.appContext must already be set before
     * the first getInstance, since the constructor registers the receiver on it.
     */
    private Context myContext = ContextHolder.appContext;

    /**
     * Filled by the constructor in a fixed order; hasPurchasedVip checks accounts in this order.
     */
    private List<Account> mAllAccounts = new ArrayList<>();
    private Account mRemoveAdAccount = new RemoveAdAccount();
    private Account mThemeCenterAccount = new ThemeCenterAccount();
    private Account mSuperVipAccount = new SuperVipAccount();
    private Account mThemeOneAccount = new ThemeAccount(THEME_POS_1_ID);
    private Account mThemeTwoAccount = new ThemeAccount(THEME_POS_2_ID);

    private List<AccountChangedListener> mListeners;

    public List<Account> getAccounts() {
        return mAllAccounts;
    }

    /**
     * Field initializers, including myReceiver, run before this body, so the receiver exists when
     * it is registered here. Every instance built this way registers a receiver of its own.
     */
    public AccountManager() {
        mAllAccounts.add(mRemoveAdAccount);
        mAllAccounts.add(mThemeCenterAccount);
        mAllAccounts.add(mSuperVipAccount);
        mAllAccounts.add(mThemeOneAccount);
        mAllAccounts.add(mThemeTwoAccount);
        mListeners = new ArrayList<>();

        registerAccountChangeReceiver();
    }

    public Account getSuperVipAccount() {
        return mSuperVipAccount;
    }

    public Account getRemoveAdAccount() {
        return mRemoveAdAccount;
    }

    public Account getThemeCenterAccount() {
        return mThemeCenterAccount;
    }

    public Account getThemeOneAccount() {
        return mThemeOneAccount;
    }

    public Account getThemeTwoAccount() {
        return mThemeTwoAccount;
    }

    /**
     * judge if has buy vip
     */
    public boolean hasPurchasedVip() {
        // Stops at the first match, and hasPurchased, which may start a refresh, is called only on
        // accounts whose isGlobal is set.
        for (Account account : mAllAccounts) {
            if (account.isGlobal && account.hasPurchased()) {
                return true;
            }
        }
        return false;
    }

    // remove ad
    public boolean hasPurchasedRemoveAd() {
        if (hasPurchasedVip()) {
            return true;
        }

        // remove ad account
        if (mRemoveAdAccount.hasPurchased()) {
            return true;
        }

        return false;
    }

    /**
     * The list allows duplicates, so a listener added twice is called twice per event, and one
     * remove drops only one occurrence.
     */
    public void registAccountChangedListener(AccountChangedListener listener) {
        mListeners.add(listener);
    }

    public void unregistAccountChangedListener(AccountChangedListener listener) {
        mListeners.remove(listener);
    }

    public void sendAccountChangeEvent() {
        Intent intent = new Intent(ACCOUNT_CHANGE);
        myContext.sendBroadcast(intent);
    }

    protected void registerAccountChangeReceiver() {
        synchronized (this) {
            myContext.registerReceiver(myReceiver, new IntentFilter(ACCOUNT_CHANGE));
        }
    }

    protected void unRegisterAccountChangeReceiver() {
        synchronized (this) {
            try {
                // Unregistering a receiver that is not registered throws; the exception is caught
                // and printed, so a repeated call only logs.
                myContext.unregisterReceiver(myReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private final BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            synchronized (mListeners) {
                // The list is iterated directly, so a listener must not register or unregister
                // from inside accountChanged.
                for (AccountChangedListener listener : mListeners) {
                    listener.accountChanged();
                }
            }
        }
    };
}
