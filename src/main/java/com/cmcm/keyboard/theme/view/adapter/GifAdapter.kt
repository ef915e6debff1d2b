/*
 * Backs the GIF grid with one cell per GIF followed by a single footer row that shows a loading
 * indicator or its reset state. Position alone decides the view type: the last position is the
 * footer and all others index directly into gifs. Data arrives through updateData, which replaces
 * or appends and redraws every row, while setState changes only the footer state and redraws only
 * the last position. Cell width and height are computed once at construction from the screen
 * width, paddings and a fixed aspect ratio.
 */
package com.cmcm.keyboard.theme.view.adapter

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.cmcm.keyboard.theme.R
import com.cmcm.keyboard.theme.view.GifImageView
import com.cmcm.keyboard.theme.view.holder.LoadMoreViewHolder
import com.ksmobile.common.data.api.theme.entity.GifInfo

class GifAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_ITEM = 0
        private const val TYPE_FOOTER = 1
        private const val STATE_IDLE = 0
        private const val STATE_LOADING = 1

        /**
         * The state constants are private, so callers obtain the values to pass to setState
         * through these two functions.
         */
        fun getIdleState(): Int {
            return STATE_IDLE
        }

        fun getLoadingState(): Int {
            return STATE_LOADING
        }
    }

    interface OnGifClickListener {
        fun onGifClick(item: GifInfo.GifItem, view: View)
    }
    /**
     * On refresh this field takes the caller's list object itself, not a copy.
     */
    private var gifs: ArrayList<GifInfo.GifItem> = ArrayList()
    private val paddingLeftRight: Int = context.resources.getDimensionPixelSize(R.dimen.theme_padding_left_right)
    private val paddingParent: Int = context.resources.getDimensionPixelSize(R.dimen.theme_padding_parent)
    /**
     * Screen width minus the parent padding and the item padding on both sides, halved for two
     * columns; for example, (1080 - 2*16 - 2*8) / 2 = 516 px.
     */
    private val itemWidth = (context.resources.displayMetrics.widthPixels - paddingParent * 2 - paddingLeftRight * 2) / 2
    /**
     * Width divided by the aspect ratio, truncated to whole pixels; for example, 516 / 1.3651686
     * is about 377.98, which gives 377 px. It depends on itemWidth, which is declared earlier.
     */
    private val itemHeight: Int = (itemWidth / getAspectRatio()).toInt()
    private var listener: OnGifClickListener? = null
    private var state = STATE_IDLE

    private fun getAspectRatio(): Float {
        return 1.3651686f
    }

    /**
     * TYPE_ITEM gets the item layout; any other view type gets the load-more footer.
     */
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_ITEM) {
            val itemView = LayoutInflater.from(context).inflate(R.layout.normal_theme_item, parent, false)
            return GifViewHolder(itemView)
        } else {
            val footerView = LayoutInflater.from(context).inflate(R.layout.loadmore_view, parent, false)
            return LoadMoreViewHolder(footerView, null)
        }
    }

    // One extra item for the load-more footer when there is data.
    override fun getItemCount(): Int {
        // For example, 0 GIFs give 0 rows and no footer, while 10 GIFs give 11 rows.
        return if(gifs.size > 0) gifs.size + 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val type = getItemViewType(position)
        if(type == TYPE_ITEM) {
            val gifHolder = holder as GifViewHolder
            val gif = gifHolder.view!!.findViewById<GifImageView>(R.id.gif_img)
            setItemSize(gifHolder.view!!)
            // position can index gifs directly because the footer is always last, after every GIF.
            gif.setImageUrl(gifs[position].gif.url)
            gif.visibility = View.VISIBLE

            if(listener != null) {
                gif.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(clickedView: View) {
                        // Reads the list at click time using the position captured when the row
                        // was bound.
                        val gifItem: GifInfo.GifItem = gifs[position]

                        listener!!.onGifClick(gifItem, clickedView)
                    }
                })
            }

            val themeImage = gifHolder.view!!.findViewById<ImageView>(R.id.theme_img)
            // The item layout also holds a theme image, which this grid always hides.
            themeImage.visibility = ImageView.GONE

        } else if (type == TYPE_FOOTER) {

            if (holder is LoadMoreViewHolder) {
                // The footer is reset first and then set from the current state.
                holder.reset()
                // STATE_LOADING shows the footer's loading indicator; any other state leaves it
                // reset.
                if (state == STATE_LOADING) {
                    holder.showLoading()
                } else {
                    holder.reset()
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // This is used both for binding and by the framework to choose view types.
        return if(position == itemCount - 1) {
            TYPE_FOOTER
        } else {
            TYPE_ITEM
        }
    }

    // With refresh the given list replaces the current data, otherwise it is appended.
    fun updateData(gifs: List<GifInfo.GifItem>, refresh: Boolean) {
        // An empty list clears current data on refresh; appended, it changes nothing.
        if (!gifs.isEmpty()) {
            if (refresh) {
                // The given list must really be an ArrayList, or the cast throws
                // ClassCastException.
                this.gifs = gifs as ArrayList<GifInfo.GifItem>
            } else {
                this.gifs.addAll(gifs)
            }
        } else if (refresh) {
            this.gifs.clear()
        }

        // Redraws every row, including the footer.
        notifyDataSetChanged()
    }

    fun setState(newState: Int) {
        if (this.state != newState) {
            this.state = newState
            // The footer is the last position, so only that row is rebound to show the new state.
            notifyItemChanged(itemCount - 1)
        }
    }

    class GifViewHolder(val view: View?) : RecyclerView.ViewHolder(view)

    private fun setItemSize(view: View) {
        /**
         * Requires the row to be laid out by a GridLayoutManager, or the cast throws.
         */
        val params = view.layoutParams as GridLayoutManager.LayoutParams
        params.width = itemWidth
        params.height = itemHeight
        view.layoutParams = params
    }
}
