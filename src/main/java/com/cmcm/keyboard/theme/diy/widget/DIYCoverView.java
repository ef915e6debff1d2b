/*
 * A FrameLayout whose measured height is its width times an aspect ratio (or whose width is its
 * height divided by it), with every visible child stretched to exactly that size. It also hides a
 * lock icon, R.id.diy_lock, once the account has bought ad removal. The ratio and layout come
 * either from constructor arguments or from CoverView XML attributes. Subclasses can supply a
 * fallback layout through getDefaultLayoutId. updateLockState lets callers show or hide the lock
 * per item, but an ad-removal purchase always hides it.
 */
package com.cmcm.keyboard.theme.diy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cmcm.commercial.billing.AccountManager;

import com.cmcm.keyboard.theme.R;

public class DIYCoverView extends FrameLayout {

    /**
     * Height divided by width; 1 means square and takes the simpler measuring path in onMeasure.
     */
    private float aspectRatio = 1.0f;

    /**
     * Programmatic constructor and the only way to get a fractional ratio, because the XML path
     * reads an integer. A layoutId of 0 inflates nothing, and unlike the XML path it does not fall
     * back to getDefaultLayoutId.
     */
    public DIYCoverView(Context context, int layoutId, float aspectRatio) {
        super(context);
        this.aspectRatio = aspectRatio;
        if (layoutId != 0) {
            inflate(this.getContext(), layoutId, this);
        }
    }

    public DIYCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DIYCoverView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 获取属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CoverView);
        // 获取aspect，注意返回的是int
        aspectRatio = a.getInteger(R.styleable.CoverView_aspect, 1);
        // 获取layoutId
        int layoutId = a.getResourceId(R.styleable.CoverView_layoutId, 0);
        a.recycle();
        // With no layoutId attribute the subclass layout is used; the base class returns 0, so
        // nothing is inflated.
        if (layoutId == 0) {
            layoutId = getDefaultLayoutId();
        }
        // 扩充
        if (layoutId != 0) {
            inflate(this.getContext(), layoutId, this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio == 1) { // 如果控件始终是正方形 ，那么执行宽高一致的测量限制
            // Passing the width spec for both dimensions makes FrameLayout measure a square sized
            // by the width constraint. Super also measures the children here, so the child loop
            // below is skipped.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            return;
        }

        // 非正方形 需要重新计算 宽 高
        int width, height;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {
            width = MeasureSpec.getSize(widthMeasureSpec);
            // The +1 covers truncation of the float product. For example, width 300 at ratio 1.5
            // gives height 451.
            height = (int) (width * aspectRatio) + 1;
            setMeasuredDimension(width, height);
        } else {
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            if (heightMode == MeasureSpec.EXACTLY) {
                height = MeasureSpec.getSize(heightMeasureSpec);
                // Height 300 at ratio 1.5 gives width 200 + 1 = 201.
                width = (int) (height / aspectRatio) + 1;
                setMeasuredDimension(width, height);
            } else {
                // Neither dimension is fixed, so FrameLayout first sizes itself from its children.
                // The resulting width is then kept and the height recomputed from the ratio.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                width = getMeasuredWidth();
                height = (int) (width * aspectRatio) + 1;
                setMeasuredDimension(width, height);
            }
        }


        // Each visible child is re-measured with EXACTLY specs so it fills the ratio-shaped box
        // rather than its own preferred size.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (GONE != child.getVisibility()) {
                child.measure(
                        MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        AccountManager accountManager = AccountManager.getInstance();
        // On every window visibility change, an ad-removal purchase hides the lock icon, if this
        // layout contains one.
        if (accountManager.hasPurchasedRemoveAd()) {
            ImageView unlockView = (ImageView) findViewById(R.id.diy_lock);
            if (unlockView != null) {
                unlockView.setVisibility(GONE);
            }
        }
    }

    /**
     * state -1 shows the lock, 0 hides it, and any other value leaves it unchanged. hasBought
     * hides it regardless of state, and an ad-removal purchase first forces state to 0. Unlike
     * onWindowVisibilityChanged, this method does not check that R.id.diy_lock exists.
     */
    public void updateLockState(boolean hasBought, int state) {
        if (AccountManager.getInstance().hasPurchasedRemoveAd()) {
            state = 0;
        }

        ImageView unlockView = (ImageView) findViewById(R.id.diy_lock);
        if (hasBought) {
            unlockView.setVisibility(GONE);
            return;
        }

        switch (state) {
            case -1:
                unlockView.setVisibility(VISIBLE);
                break;
            case 0:
                unlockView.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Layout to inflate when XML names none; 0 means inflate nothing.
     */
    protected int getDefaultLayoutId() {
        return 0;
    }

}
