/*
 * Builds, in code, a vertical layout with a cover image above a name text. bindTheme starts a
 * theme detail load that fills both views. The id last bound is kept, so only the answer for that
 * id updates the views. Each bind creates a new ThemeDetailModel.
 */
package com.cmcm.keyboard.theme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ksmobile.common.data.api.theme.entity.ThemeDetailHeader;
import com.ksmobile.common.data.model.ThemeDetailModel;
import com.ksmobile.common.data.source.callback.GifDataCallback;
import com.ksmobile.common.http.response.Response;

/**
 * Head of a theme detail page: the theme's cover and name, loaded from the theme server by id.
 */
public class ThemeDetailHeaderView extends LinearLayout {
    private final GifImageView coverView;
    private final TextView nameView;
    /**
     * The id from the newest bindTheme call; answers for other ids are dropped.
     */
    private String themeId;

    public ThemeDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        coverView = new GifImageView(context);
        // Adjusting bounds lets the full-width cover keep its aspect ratio within the wrap-content
        // height.
        coverView.setAdjustViewBounds(true);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        nameView = new TextView(context);
        nameView.setTextSize(18);
        addView(nameView);
    }

    public void bindTheme(final String themeId) {
        this.themeId = themeId;
        new ThemeDetailModel().loadThemeDetail(themeId, new GifDataCallback<Response<ThemeDetailHeader>>() {
            @Override
            public void onSuccess(Response<ThemeDetailHeader> result, boolean fromCache, boolean refresh) {
                // If the view is rebound to another id before the first answer returns, the newer
                // id stays in charge. themeId must not be null.
                if (themeId.equals(ThemeDetailHeaderView.this.themeId)) {
                    nameView.setText(result.data.theme.name);
                    // GifImageView skips the load when this cover URL is already shown.
                    coverView.setImageUrl(result.data.theme.coverUrl);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                // the header stays empty; the page still offers the download
            }
        });
    }
}
