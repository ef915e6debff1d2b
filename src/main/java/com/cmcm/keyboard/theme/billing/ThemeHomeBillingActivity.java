/*
 * Subscription offer page that shows one, two or three plans depending on the int "flag" intent
 * extra. onCreate reads the account's SkuDetails list. setupPayLayout then matches product ids for
 * the flag, inflates one of three ViewStubs and calls the matching setup method, which fills the
 * price buttons with two-line styled text. A tap on a price button starts a "subs" purchase
 * through BillingManager and records purchasingSku. When AccountManager later calls accountChanged
 * and the remove-ad purchase is present, the page reports the bought SKU and finishes. Flag
 * 536870912 sends its events through AdReporter and shows a close button, while every other flag
 * reports through reportSkuAction.
 */
package com.cmcm.keyboard.theme.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import app.base.context.wrapper.BaseContextWrapper;

import cmcm.commercial.billing.AccountManager;
import cmcm.commercial.billing.BillingManager;

import com.android.billingclient.api.SkuDetails;
import com.android.inputmethod.latin.ad.AdReporter;
import com.cm.kinfoc.userbehavior.InfocReporter;
import com.cmcm.keyboard.theme.R;
import com.cmcm.keyboard.theme.view.CountdownTextView;
import com.ksmobile.common.data.DataCenterHolder;
import com.ksmobile.keyboard.view.ViewFinder;
import com.ksmobile.keyboard.commonutils.DateUtils;
import com.ksmobile.keyboard.commonutils.DimenUtils;
import com.ksmobile.keyboard.commonutils.ScreenUtils;

import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Pattern;

import panda.keyboard.emoji.commercial.earncoin.widget.CommonLoadingRetryView;

public class ThemeHomeBillingActivity extends Activity implements View.OnClickListener, AccountManager.AccountChangedListener {

    /**
     * Only the views of the inflated layout get assigned; the rest stay null.
     */
    private TextView payMonView, payHalfYearView, payYearView, tryForBuyView;
    private TextView priceDescribeView;
    private Typeface typeface;
    /**
     * Filled by setupPayLayout from skuList. purchasingSku is set on each purchase tap so
     * accountChanged knows which SKU to report.
     */
    private SkuDetails monthSku,halfYearSku,yearSku,singleSku,purchasingSku;
    private List<SkuDetails> skuList;

    private String source;

    public CommonLoadingRetryView loadingView;

    /**
     * Kept for onClick, onBackPressed and accountChanged, which all branch on it after onCreate.
     */
    private int flag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_home_billing_dialog);
        // If the font fails to load, typeface stays null, and every setTypeface call below checks
        // for that first.
        try {
            typeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.otf");
        } catch (Exception ignore) { }

        // Paired with the unregister call in onDestroy.
        AccountManager.getInstance().registAccountChangedListener(this);
        // May be null; each branch of setupPayLayout checks before iterating.
        skuList = AccountManager.getInstance().getThemeCenterAccount().getSkuDetailsList();
        Intent intent = getIntent();
        // A missing extra gives -1, which matches no branch in setupPayLayout, so no plan layout
        // is inflated.
        int flag = intent.getIntExtra("flag", -1);
        if (intent.hasExtra("source")) {
            source = intent.getStringExtra("source");
        }
        this.flag = flag;
        if (flag == 536870912) {
            View close = findViewById(R.id.billing_close);
            close.setVisibility(View.VISIBLE);
            close.setOnClickListener(this);
        }

        adjustTitleMargins();
        setupPayLayout(flag);
    }

    /**
     * Measures four feature labels with the title's paint, takes the widest, and sets equal side
     * margins of (screenWidth - widest) / 2, but never less than 20dp. For example, a 1080px
     * screen and a widest label of 600px give 240px. If the widest label is 1060px, that gives
     * 10px, so the margin becomes dp2px(20). The existing params object is edited in place, with
     * no setLayoutParams call.
     */
    private void adjustTitleMargins() {
        TextView allPremiumTheme = (TextView)ViewFinder.findView(this, R.id.all_premium_theme);
        // Center the title block by the widest feature label, with a minimum margin
        int premiumWidth = (int)allPremiumTheme.getPaint().measureText(getString(R.string.all_premium_themes));
        int emojiWidth = (int)allPremiumTheme.getPaint().measureText(getString(R.string.all_emoji));
        int max = premiumWidth > emojiWidth ? premiumWidth : emojiWidth;
        int diyWidth = (int)allPremiumTheme.getPaint().measureText(getString(R.string.add_diy_themes));
        max = diyWidth > max ? diyWidth : max;
        int removeAdsWidth = (int)allPremiumTheme.getPaint().measureText(getString(R.string.remove_ads));
        max = removeAdsWidth > max ? removeAdsWidth : max;
        int margin = Math.max((ScreenUtils.getScreenWidth() - max) / 2, DimenUtils.dp2px(20));
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)allPremiumTheme.getLayoutParams();
        params.leftMargin = margin;
        params.rightMargin = margin;
    }

    /**
     * Flags fall into three groups, one for each stub: single plan, month plus year, and month
     * plus half-year plus year. When several matching ids appear in skuList, the one listed last
     * is kept, because each match overwrites the field.
     */
    private void setupPayLayout(int flag){
        if (flag == 256 || flag == 16 || flag == 1 || flag == 65536) {
            if (skuList != null) {
                for(SkuDetails skuDetails : skuList){
                    if((flag == 256 && "super_vip_week".equals(skuDetails.getSku())) ||
                            (flag == 16 && "super_vip_month_ex".equals(skuDetails.getSku())) ||
                            (flag == 1 && "super_vip_year_ex2".equals(skuDetails.getSku())) ||
                            (flag == 65536 && "super_vip_year_ex4".equals(skuDetails.getSku()))){
                        singleSku = skuDetails;
                    }
                }
            }
            // The stub is inflated before the setup method runs, because those methods look up
            // views that exist only after inflation.
            ViewStub viewStub = (ViewStub)ViewFinder.findView(this, R.id.single_choose_pay);
            viewStub.inflate();
            setupSinglePlan(flag);
        } else if (flag == 4096 || flag == 1048576 || flag == 536870912) {
            if (skuList != null) {
                for (SkuDetails skuDetails : skuList) {
                    if ("super_vip_year_ex3".equals(skuDetails.getSku()) ||
                            "super_vip_year_ex5".equals(skuDetails.getSku()) ||
                            "super_vip_year_diy".equals(skuDetails.getSku())) {
                        yearSku = skuDetails;
                    } else if ("super_vip_month_ex2".equals(skuDetails.getSku()) ||
                            "super_vip_month_ex3".equals(skuDetails.getSku()) ||
                            "super_vip_month_diy".equals(skuDetails.getSku())) {
                        monthSku = skuDetails;
                    }
                }
            }
            ViewStub viewStub = (ViewStub)ViewFinder.findView(this, R.id.multi_choose_pay);
            viewStub.inflate();
            setupMultiPlans(flag);
        } else if (flag == 16777216 || flag == 268435456) {
            if (skuList != null) {
                for (SkuDetails skuDetails : skuList) {
                    if ("super_vip_year_discount".equals(skuDetails.getSku()) ||
                            "super_vip_year_same".equals(skuDetails.getSku())) {
                        yearSku = skuDetails;
                    } else if ("super_vip_halfayear_discount".equals(skuDetails.getSku()) ||
                            "super_vip_halfayear_same".equals(skuDetails.getSku())) {
                        halfYearSku = skuDetails;
                    } else if ("super_vip_month_discount".equals(skuDetails.getSku()) ||
                            "super_vip_month_same".equals(skuDetails.getSku())) {
                        monthSku = skuDetails;
                    }
                }
            }
            ViewStub viewStub = (ViewStub)ViewFinder.findView(this, R.id.three_choose_pay);
            viewStub.inflate();
            setupThreePlans();
        }
    }

    /**
     * Finishes straight away unless all three SKUs were found. Each button gets two lines: the
     * first is bold and highlighted, and the second is smaller, in 8sp.
     */
    private void setupThreePlans(){
        if (monthSku == null || halfYearSku == null || yearSku == null) {
            finish();
            return;
        }
        loadingView = (CommonLoadingRetryView)ViewFinder.findView(this, R.id.loading_retry_container);
        payYearView = (TextView)ViewFinder.findView(this, R.id.pay_year);
        payHalfYearView = (TextView) ViewFinder.findView(this, R.id.pay_half_a_year);
        payMonView = findViewById(R.id.pay_mon);
        payYearView.setOnClickListener(this);
        payHalfYearView.setOnClickListener(this);
        payMonView.setOnClickListener(this);
        if(typeface != null){
            payYearView.setTypeface(typeface);
            payHalfYearView.setTypeface(typeface);
            payMonView.setTypeface(typeface);
        }

        String monPriceTip = getString(R.string.free_trial);
        String monPrice = monthSku.getPrice();

        // Returns 14 or 10 and is applied as a dip-based AbsoluteSizeSpan, so a long free-trial
        // text is shrunk.
        int tipsLength = getPriceTextSize(payMonView, monPriceTip);
        String mon = getString(R.string.price_month, monPrice);
        SpannableString monSpanStr = new SpannableString(monPriceTip + "\n" + mon);
        // End of the whole text: tip, one newline character, then the monthly price. For example,
        // a 10-char tip and an 8-char price give a second span of 11..19.
        int monPriceEnd = mon.length() + monPriceTip.length() + 1;
        monSpanStr.setSpan(new ForegroundColorSpan(0xFFFCED56), 0, monPriceTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        monSpanStr.setSpan(new StyleSpan(Typeface.BOLD), 0, monPriceTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        monSpanStr.setSpan(new AbsoluteSizeSpan(tipsLength, true), 0, monPriceTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        monSpanStr.setSpan(new ForegroundColorSpan(0xFFFFFFFF), monPriceTip.length() + 1, monPriceEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        monSpanStr.setSpan(new AbsoluteSizeSpan(8, true), monPriceTip.length() + 1, monPriceEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        payMonView.setText(monSpanStr);

        String halfYearPrice = halfYearSku.getPrice();
        String monPriceHalf = null;
        try {
            // Takes the digits of the localized price as a whole number of cents. For example,
            // "$29.99" becomes 2999, then 29.99, then 4.998 per month. "#,###.00" formats the
            // total as "29.99". If that text is found in the price, it is swapped for the
            // formatted monthly value "5.00", which keeps the currency symbol and layout.
            float halfPrice = Integer.valueOf(Pattern.compile("[^0-9]").matcher(halfYearPrice).replaceAll("").trim()).intValue()/100f;
            float perMonth = halfPrice / 6;
            DecimalFormat decimalFormat = new DecimalFormat("#,###.00");
            decimalFormat.setGroupingSize(3);
            String formatP = decimalFormat.format(halfPrice);
            // When the formatted total does not appear in the price text, the code uses the
            // currency code plus the micros amount / 1e6 / 6 as a plain float string. For example,
            // "¥300" gives 3.00, which formats to "3.00" and is not found. A parse failure, such
            // as no digits or more than fits in an int, takes the same fallback in the catch.
            if (!halfYearPrice.contains(formatP)) {
                //国家定价形式解析不出来
                monPriceHalf = halfYearSku.getPriceCurrencyCode() + getString(R.string.price_per_month, String.valueOf((halfYearSku.getPriceAmountMicros() / 1000000f) / 6));
            } else {
                monPriceHalf = getString(R.string.price_per_month, halfYearPrice.replace(formatP, decimalFormat.format(perMonth)));
            }
        } catch (Exception e) {
            monPriceHalf = halfYearSku.getPriceCurrencyCode() + getString(R.string.price_per_month, String.valueOf((halfYearSku.getPriceAmountMicros() / 1000000f) / 6));
        }
        String halfYearStr = getString(R.string.price_per_half_a_year, halfYearPrice);
        int halfMonLength = monPriceHalf.length();
        int halfYearLength = halfYearStr.length();
        // The +1 accounts for the newline between the two parts, so the second span ends exactly
        // at the string's end.
        int endIndex = halfMonLength + halfYearLength + 1;

        SpannableString halfSpanStr = new SpannableString(monPriceHalf + "\n" + halfYearStr);
        halfSpanStr.setSpan(new ForegroundColorSpan(0xFFFCED56), 0, halfMonLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        halfSpanStr.setSpan(new StyleSpan(Typeface.BOLD), 0, halfMonLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        halfSpanStr.setSpan(new AbsoluteSizeSpan(14, true), 0, halfMonLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        halfSpanStr.setSpan(new ForegroundColorSpan(0xFFFFFFFF), halfMonLength + 1, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        halfSpanStr.setSpan(new AbsoluteSizeSpan(8, true), halfMonLength + 1, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        payHalfYearView.setText(halfSpanStr);

        final String priceYear = yearSku.getPrice();
        String monPriceYear = null;
        try {
            // Same derivation as the half-year price, divided by 12. For example, "$59.99" becomes
            // 59.99 / 12, which formats as "5.00".
            float yearPrice = Integer.valueOf(Pattern.compile("[^0-9]").matcher(priceYear).replaceAll("").trim()).intValue()/100f;
            float perMonth = yearPrice / 12;
            DecimalFormat decimalFormat = new DecimalFormat("#,###.00");
            String formatP = decimalFormat.format(yearPrice);
            if (!priceYear.contains(formatP)) {
                //国家定价形式解析不出来
                monPriceYear = yearSku.getPriceCurrencyCode() + getString(R.string.price_per_month, String.valueOf((yearSku.getPriceAmountMicros() / 1000000f) / 12));
            } else {
                monPriceYear = getString(R.string.price_per_month, priceYear.replace(formatP, decimalFormat.format(perMonth)));
            }
        } catch (Exception e) {
            monPriceYear = yearSku.getPriceCurrencyCode() + getString(R.string.price_per_month, String.valueOf((yearSku.getPriceAmountMicros() / 1000000f) / 12));
        }
        String priceYearStr = getString(R.string.price_per_year, priceYear);
        int monLenght = monPriceYear.length();
        int yearLength = priceYearStr.length();
        int endYearIndex = monLenght + yearLength + 1;

        SpannableString yearSpanStr = new SpannableString(monPriceYear + "\n" + priceYearStr);
        yearSpanStr.setSpan(new ForegroundColorSpan(0xFF09112B), 0, monLenght, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        yearSpanStr.setSpan(new StyleSpan(Typeface.BOLD), 0, monLenght, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        yearSpanStr.setSpan(new AbsoluteSizeSpan(14, true), 0, monLenght, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        yearSpanStr.setSpan(new ForegroundColorSpan(0xFFA9943C), monLenght + 1, endYearIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        yearSpanStr.setSpan(new AbsoluteSizeSpan(8, true), monLenght + 1, endYearIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        payYearView.setText(yearSpanStr);

        CountdownTextView countdownView = (CountdownTextView) ViewFinder.findView(this, R.id.count_down_view);
        if(typeface != null){
            countdownView.setTypeface(typeface);
        }
        // A stored start of -1 means no countdown has run yet, so now is stored and the full 3600
        // seconds is used. Otherwise the two values returned by DateUtils.getMinute are compared.
        // If now is larger, the result is |60 - now + pre| * 60; for pre 10 and now 25, that is 45
        // * 60 = 2700. If they are equal, it is 3600. If now is smaller, it is (pre - now) * 60;
        // for pre 50 and now 20, that is 1800.
        long pre = DataCenterHolder.getInstance().billingCountdownStart.get();
        long now = System.currentTimeMillis();
        int downMin = 60;
        long timerRemain = 0;
        if (pre == -1) {
            DataCenterHolder.getInstance().billingCountdownStart.set(now);
            timerRemain = downMin * 60;
        } else {
            int preDay = DateUtils.getMinute(pre);
            int nowDay = DateUtils.getMinute(now);
            if (nowDay > preDay) {
                timerRemain = Math.abs(downMin - nowDay + preDay) * 60;
            } else if (nowDay == preDay) {
                timerRemain = downMin * 60;
            } else {
                timerRemain = (preDay - nowDay) * 60;
            }
        }
        // Passes the remaining time computed above and 60 * 60, the full span in the same units.
        countdownView.setCountdown("%s", timerRemain, 60 * 60);
        countdownView.start(0);

        // The three-plan page records its show event ("1") against the half-year SKU.
        reportSkuAction(halfYearSku, "1");
    }

    /**
     * Compares the tip's pixel width with 270dp converted to pixels; below that the size is 14,
     * otherwise 10.
     */
    private int getPriceTextSize(TextView textView, String tips) {
        int width = (int) textView.getPaint().measureText(tips);
        return width < DimenUtils.dp2px(270) ? 14 : 10;
    }

    /**
     * Needs both the month and year SKUs, otherwise it finishes. Flag 536870912 gets its own title
     * and reports the show event through AdReporter with the month SKU. Every other flag in this
     * group reports through reportSkuAction with the year SKU. The price text is built the same
     * way as in setupThreePlans, without the half-year button or the countdown.
     */
    private void setupMultiPlans(int flag){
        if (monthSku == null || yearSku == null) {
            finish();
            return;
        }
        TextView title = (TextView)ViewFinder.findView(this, R.id.billing_title);
        if(flag == 536870912){
            title.setText(R.string.billing_center_activity_title);

            AdReporter.reportBilling("1", source, monthSku.getSku());
        } else {
            title.setText(R.string.Unlock_Cheetah_Keyboard);
            reportSkuAction(yearSku, "1");
        }
        loadingView = (CommonLoadingRetryView)ViewFinder.findView(this, R.id.loading_retry_container);
        payYearView = (TextView)ViewFinder.findView(this, R.id.pay_year);
        payMonView = findViewById(R.id.pay_mon);
        payYearView.setOnClickListener(this);
        payMonView.setOnClickListener(this);
        if(typeface != null){
            payYearView.setTypeface(typeface);
            payMonView.setTypeface(typeface);
        }
        String monPriceTip = getString(R.string.free_trial);
        String monPrice = monthSku.getPrice();
        int tipsLength = getPriceTextSize(payMonView, monPriceTip);
        String mon = getString(R.string.price_month, monPrice);
        SpannableString monSpanStr = new SpannableString(monPriceTip + "\n" + mon);
        int monPriceEnd = mon.length() + monPriceTip.length() + 1;
        monSpanStr.setSpan(new ForegroundColorSpan(0xFFFCED56), 0, monPriceTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        monSpanStr.setSpan(new StyleSpan(Typeface.BOLD), 0, monPriceTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        monSpanStr.setSpan(new AbsoluteSizeSpan(tipsLength, true), 0, monPriceTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        monSpanStr.setSpan(new ForegroundColorSpan(0xFFFFFFFF), monPriceTip.length() + 1, monPriceEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        monSpanStr.setSpan(new AbsoluteSizeSpan(8, true), monPriceTip.length() + 1, monPriceEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        payMonView.setText(monSpanStr);

        // Same cents-based per-month derivation and currency-code fallback as in setupThreePlans.
        final String priceYear = yearSku.getPrice();
        String monPriceYear = null;
        try {
            float yearPrice = Integer.valueOf(Pattern.compile("[^0-9]").matcher(priceYear).replaceAll("").trim()).intValue()/100f;
            float perMonth = yearPrice / 12;
            DecimalFormat decimalFormat = new DecimalFormat("#,###.00");
            String formatP = decimalFormat.format(yearPrice);
            if (!priceYear.contains(formatP)) {
                //国家定价形式解析不出来
                monPriceYear = yearSku.getPriceCurrencyCode() + getString(R.string.price_per_month, String.valueOf((yearSku.getPriceAmountMicros() / 1000000f) / 12));
            } else {
                monPriceYear = getString(R.string.price_per_month, priceYear.replace(formatP, decimalFormat.format(perMonth)));
            }
        } catch (Exception e) {
            monPriceYear = yearSku.getPriceCurrencyCode() + getString(R.string.price_per_month, String.valueOf((yearSku.getPriceAmountMicros() / 1000000f) / 12));
        }
        String priceYearStr = getString(R.string.price_per_year, priceYear);
        int monLenght = monPriceYear.length();
        int yearLength = priceYearStr.length();
        int endYearIndex = monLenght + yearLength + 1;

        SpannableString yearSpanStr = new SpannableString(monPriceYear + "\n" + priceYearStr);
        yearSpanStr.setSpan(new ForegroundColorSpan(0xFF09112B), 0, monLenght, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        yearSpanStr.setSpan(new StyleSpan(Typeface.BOLD), 0, monLenght, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        yearSpanStr.setSpan(new AbsoluteSizeSpan(14, true), 0, monLenght, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        yearSpanStr.setSpan(new ForegroundColorSpan(0xFFA9943C), monLenght + 1, endYearIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        yearSpanStr.setSpan(new AbsoluteSizeSpan(8, true), monLenght + 1, endYearIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        payYearView.setText(yearSpanStr);
    }

    /**
     * Unlike the other setups, this does not finish when no SKU matched. The description keeps its
     * layout text, and taps on the buy view do nothing because onClick checks singleSku. The flag
     * chooses between the week, month and year strings; 1 and 65536 share the year text.
     */
    private void setupSinglePlan(int flag){
        priceDescribeView = (TextView)ViewFinder.findView(this, R.id.pay_price_describe);
        tryForBuyView = (TextView)ViewFinder.findView(this, R.id.try_for_buy);
        tryForBuyView.setOnClickListener(this);
        if(typeface != null){
            tryForBuyView.setTypeface(typeface);
        }
        if (singleSku != null) {
            final String price = singleSku.getPrice();
            if (flag == 256) {
                priceDescribeView.setText(getString(R.string.price_week, price));
            } else if (flag == 16) {
                priceDescribeView.setText(getString(R.string.price_month, price));
            } else if (flag == 1 || flag == 65536) {
                priceDescribeView.setText(getString(R.string.price_year, price));
            }
        }
        // reportSkuAction ignores a null SKU, so no show event is sent when nothing matched.
        reportSkuAction(singleSku, "1");
    }

    /**
     * Action codes used with reportSkuAction: "1" shown, "2" single-plan buy, "3" purchase
     * detected, "4" year tap, "5" month tap, "6" half-year tap. With flag 536870912, AdReporter
     * gets "1" shown, "2" year, "3" purchase, "4" month and "5" closed.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pay_year) {
            if (yearSku != null) {
                // Recorded before the purchase starts so accountChanged can attribute the result
                // to this SKU.
                purchasingSku = yearSku;
                BillingManager.INSTANCE.startPurchase(yearSku, "subs", this);

                if (flag == 536870912) {
                    AdReporter.reportBilling("2", source, yearSku.getSku());
                } else {
                    reportSkuAction(yearSku, "4");
                }
            }
        } else if (id == R.id.pay_half_a_year) {
            if (halfYearSku != null) {
                purchasingSku = halfYearSku;
                BillingManager.INSTANCE.startPurchase(halfYearSku, "subs", this);
                reportSkuAction(halfYearSku, "6");
            }
        } else if (id == R.id.pay_mon) {
            if (monthSku != null) {
                purchasingSku = monthSku;
                BillingManager.INSTANCE.startPurchase(monthSku, "subs", this);

                if (flag == 536870912) {
                    AdReporter.reportBilling("4", source, monthSku.getSku());
                } else {
                    reportSkuAction(monthSku, "5");
                }
            }
        } else if (id == R.id.try_for_buy) {
            if (singleSku != null) {
                purchasingSku = singleSku;
                BillingManager.INSTANCE.startPurchase(singleSku, "subs", this);
                reportSkuAction(singleSku, "2");
            }
        } else if (id == R.id.billing_close) {
            // The close tap reports with the year SKU's id under the same "5" code that
            // onBackPressed uses.
            AdReporter.reportBilling("5", source, yearSku.getSku());
            finish();
        }
    }

    /**
     * Returns without reporting on a null SKU, so callers can pass a SKU that was never matched.
     */
    private void reportSkuAction(SkuDetails skuDetails, String action) {
        if (skuDetails == null) return;
        InfocReporter.getInstance().report(true, "cminput_guide_test", "action", action, "sku", skuDetails.getSku());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(new BaseContextWrapper(newBase));
    }

    @Override
    public void onBackPressed() {
        // Back only closes the page when it was opened with the closable flag
        if (flag == 536870912) {
            AdReporter.reportBilling("5", source, yearSku.getSku());
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared AccountManager from calling back into this finished activity.
        AccountManager.getInstance().unregistAccountChangedListener(this);
    }

    @Override
    public void accountChanged() {
        if (AccountManager.getInstance().hasPurchasedRemoveAd()) {
            if (purchasingSku != null) {
                if (flag == 536870912) {
                    AdReporter.reportBilling("3", source, purchasingSku.getSku());
                } else {
                    reportSkuAction(purchasingSku, "3");
                }
            }

            finish();
        }
    }
}
