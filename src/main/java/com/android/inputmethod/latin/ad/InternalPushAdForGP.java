/*
 * Fetches a list of promoted app entries for the GP scene and shows one at a time as a card in the
 * keyboard's view host, moving to the next entry on each show. The enum holds the one shared
 * instance. loadInternalPushAd() fills mInternalDatas and mInternalDataBean asynchronously and
 * showInternalPushInqure() reads them, so a show before the data arrives shows nothing. Showing
 * the card and clicking it are both submitted to InternalPushManager with the data's config id and
 * reported to InfocReporter.
 */
package com.android.inputmethod.latin.ad;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cmcm.commercial.push.InternalPushManager;
import cmcm.commercial.push.entity.InternalDataBean;
import cmcm.commercial.push.entity.Scene;
import cmcm.commercial.push.utils.InternalPushUtils;

import com.android.inputmethod.keyboard.KeyboardViewHost;
import com.android.inputmethod.latin.R;
import com.android.inputmethod.latin.ad.juhe.view.AdRoundVolleyImageView;
import com.cm.kinfoc.userbehavior.InfocReporter;
import com.ksmobile.keyboard.commonutils.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

public enum InternalPushAdForGP {
    INSTANCE;

    private static final String SUBMIT_SCENE_IN_GP = "1";
    private static final int SUBMIT_ACTION_VISIBIL = 1;
    private static final int SUBMIT_ACTION_CLICK = 2;


    /**
     * Starts empty and is replaced as a whole by each load; the show path checks it for null and
     * for emptiness.
     */
    private List<InternalDataBean.DatasBean> mInternalDatas = new ArrayList<>();
    private View mRootView;
    /**
     * Index of the entry last shown; -1 makes the first getIndex() return 0.
     */
    private int mIndex = -1;
    private InternalDataBean mInternalDataBean;

    public void loadInternalPushAd() {
        InternalPushManager.getInstance().getDataForGP(
                new InternalPushManager.DataLoadedCallback() {
                    @Override
                    public void onDataLoaded(InternalDataBean dataBean, int code) {
                        // A null result keeps the previous data, so a failed refresh leaves the
                        // current entries showable.
                        if(dataBean != null) {
                            mInternalDataBean = dataBean;
                            mInternalDatas = dataBean.getDatas();
                        }
                    }
                });
    }

    public void showInternalPushInqure(final KeyboardViewHost viewHost) {
        if( null != mInternalDatas && mInternalDatas.size() > 0) {
            // Each call moves to the next entry, even when viewHost is null and nothing is shown.
            final InternalDataBean.DatasBean datasBean = mInternalDatas.get(getIndex());
            // A new card is inflated without a parent on each call; the first thumbnail URL
            // becomes the logo, so each entry needs at least one.
            mRootView = LayoutInflater.from(ServiceLocator.getInstance().getContext()).inflate(R.layout.layout_gooleplay_view_screen, null, false);
            ((TextView)mRootView.findViewById(R.id.big_ad_title)).setText(datasBean.getTitle());
            ((TextView)mRootView.findViewById(R.id.ad_body_text)).setText(datasBean.getDesc());
            ((AdRoundVolleyImageView)mRootView.findViewById(R.id.big_ad_logo)).setImageUrl(datasBean.getThumburl().get(0));

            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InternalPushUtils.openJumpUrl(ServiceLocator.getInstance().getContext(), datasBean.getJumpurl(), datasBean.getJumpurl(), new InternalPushUtils.JumpCallback() {
                        @Override
                        public void onResult(boolean result) {

                        }
                    });

                    // A click submits action 2 with the config id, or with an empty id when no
                    // data bean was kept.
                    submitInfo(datasBean, Scene.GPSCENE, SUBMIT_ACTION_CLICK,
                        mInternalDataBean != null ? mInternalDataBean.getConfig_id() : "");
                    InfocReporter.report(true, "cminput_recommend_app", "action", "2", "page_type", "1");
                }
            });

            // Visibility (action 1) is submitted only when the card is actually handed to the view
            // host.
            if (viewHost != null) {
                viewHost.showView(mRootView, "ad");
                submitInfo(datasBean, Scene.GPSCENE, SUBMIT_ACTION_VISIBIL,
                        mInternalDataBean != null ? mInternalDataBean.getConfig_id() : "");
                InfocReporter.report(true, "cminput_recommend_app", "action", "1", "page_type", "1");
            }
        }
    }

    /**
     * Wraps to 0 when the next index would pass the end, e.g. with 3 entries it returns 0, 1, 2,
     * 0. If a reload shrinks the list so that mIndex+1 is past the end, it also restarts at 0.
     */
    private int getIndex() {
        if(mIndex + 1 >= mInternalDatas.size()) {
            mIndex = 0;
        } else {
            ++mIndex;
        }
        return mIndex;
    }

    /**
     * The server response is ignored.
     */
    private void submitInfo(InternalDataBean.DatasBean datasBean, Scene scene, int action, String config_id) {
        InternalPushManager.getInstance().submitInfo(datasBean, scene, action, config_id, new InternalPushManager.PushSubmitCallback() {
            @Override
            public void onSubmitResult(String response) {

            }
        });
    }
}
