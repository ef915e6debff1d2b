/*
 * Shows trending GIFs from GifTrendingModel in a two-column grid, with pull-to-refresh, paging on
 * scroll and a retry view. onViewCreated builds the model, adapter and grid, wires the listeners
 * and asks for the first page. The model answers through onSuccess or onFailure, which feed the
 * adapter and clear the refreshing and loading indicators. The loading and hasMoreData flags are
 * shared between the scroll listener and these callbacks: the listener sets loading before asking
 * for more, and only the callbacks clear it.
 */
package com.cmcm.keyboard.theme.gif

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cmcm.keyboard.theme.R
import com.cmcm.keyboard.theme.view.adapter.GifAdapter
import com.ksmobile.common.data.source.callback.GifDataCallback
import com.ksmobile.common.data.api.theme.entity.GifInfo
import com.ksmobile.common.data.ThemeInflaterHelper
import com.ksmobile.common.data.model.GifTrendingModel
import panda.keyboard.emoji.commercial.earncoin.widget.CommonLoadingRetryView

class GifFragment : Fragment(), GifDataCallback<GifInfo> {

    private lateinit var adapter: GifAdapter
    /**
     * True while a request started by scrolling or by the retry button is pending, which blocks
     * further loadMore calls; pull-to-refresh does not set it.
     */
    private var loading: Boolean = false
    /**
     * Taken from the page info of the last successful answer, so it is false until the first page
     * arrives and scrolling before then only sets the footer to idle.
     */
    private var hasMoreData: Boolean = false
    private lateinit var gifTrendingModel: GifTrendingModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // container must not be null here, or the assertion throws; the layout is inflated through
        // the inflater ThemeInflaterHelper builds from the container's context and the given
        // inflater.
        val newInflater = ThemeInflaterHelper.createInflater(container!!.context, inflater)
        return newInflater.inflate(R.layout.fragment_gif, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout_emoji).setColorSchemeColors(0xFFFFFFFF.toInt())
        view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout_emoji).setProgressBackgroundColorSchemeColor(0xFF0B112B.toInt())

        // Model and adapter are created on every onViewCreated, so a recreated view starts again
        // from an empty list and the first page.
        gifTrendingModel = GifTrendingModel()
        adapter = GifAdapter(context!!)
        val layoutManager = GridLayoutManager(context, 2)
        // The last item is the load-more footer, which spans both columns.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // For example, 10 GIFs give an item count of 11, so position 10 (the footer) takes
                // both columns and positions 0 to 9 take one each.
                return if (position == adapter.itemCount - 1) 2 else 1
            }
        }
        view.findViewById<RecyclerView>(R.id.emoji_recycler_view).layoutManager = layoutManager
        view.findViewById<RecyclerView>(R.id.emoji_recycler_view).addItemDecoration(GifItemDecoration())
        view.findViewById<RecyclerView>(R.id.emoji_recycler_view).adapter = adapter

        setupListeners()

        // The answer comes back to this fragment through onSuccess or onFailure.
        gifTrendingModel.loadData(this)
    }

    override fun onSuccess(data: GifInfo?, fromCache: Boolean, refresh: Boolean) {
        // A null answer makes the assertion throw; hasMoreData is updated before the adapter so
        // the next scroll event sees the new value.
        this.hasMoreData = data!!.pageInfo.hadMoreData()
        val gifs = data.gifs
        // The refresh flag decides whether the page replaces the list or is appended to it.
        adapter.updateData(gifs, refresh)
        this.loading = false
        // The view is gone when the screen was left before the answer came.
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout_emoji)?.isRefreshing = false
        view?.findViewById<CommonLoadingRetryView>(R.id.emoji_loading_retry_container)?.hide()
    }

    override fun onFailure(errorCode: Int) {
        this.loading = false
        // On failure the list is cleared through the refresh path, so the adapter reports zero
        // items and the footer disappears behind the retry view.
        adapter.updateData(ArrayList(), true)
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout_emoji)?.isRefreshing = false
        view?.findViewById<CommonLoadingRetryView>(R.id.emoji_loading_retry_container)?.showRetry()
    }

    private fun setupListeners() {
        // Requires the view to exist, so it must only be called from onViewCreated or later.
        // Pull-to-refresh hides the retry view and reloads from the first page.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout_emoji).setOnRefreshListener {
            view!!.findViewById<CommonLoadingRetryView>(R.id.emoji_loading_retry_container).hide()
            gifTrendingModel.loadData(this@GifFragment)
        }
        view!!.findViewById<RecyclerView>(R.id.emoji_recycler_view).addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                if (!hasMoreData) {
                    // This runs on every scroll event once no more data remains; setState only
                    // redraws the footer when the state actually changes.
                    adapter.setState(GifAdapter.getIdleState())
                    return
                } else if (dy < 0) {
                    // Upward scrolls never trigger paging.
                    return
                }

                if (!loading) {
                    val layoutManager = recyclerView!!.layoutManager as GridLayoutManager
                    // The child count includes the footer when it is on screen. For example, with
                    // 6 attached children, the first visible position 15 and 21 items in total, 6
                    // + 15 >= 21 starts the next page.
                    val visibleItemCount = recyclerView.childCount
                    val totalItemCount = layoutManager.itemCount
                    val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    // Load the next page once the end of the list is visible.
                    if (visibleItemCount + firstVisibleItem >= totalItemCount) {
                        // Set before loadMore so later scroll events don't start duplicate
                        // requests until onSuccess or onFailure clears it.
                        loading = true
                        adapter.setState(GifAdapter.getLoadingState())
                        gifTrendingModel.loadMore(this@GifFragment)
                    }
                }
            }
        })
        view!!.findViewById<CommonLoadingRetryView>(R.id.emoji_loading_retry_container).setOnRetryClickListener(View.OnClickListener {
            // Setting loading here keeps scroll events from calling loadMore while the first page
            // reloads.
            loading = true
            gifTrendingModel.loadData(this@GifFragment)
        })
    }
}
