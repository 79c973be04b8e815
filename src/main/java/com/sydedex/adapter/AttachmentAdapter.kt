/*
 * Shows attachments as thumbnails in a RecyclerView, where each row is an add button, an image, a
 * video or another document. A row's Attachment decides what fills ivAttachImage, whether the play
 * and cross icons show, and what a tap does. Images open ImageDisplayActivity with a
 * shared-element transition, videos open VideoPlayerActivity, and add or delete taps go back to
 * the OnAttachmentClick owner. The context captured when a holder is created is used later for
 * Glide loads and to build one cached set of request options.
 */
package com.sydedex.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.sydedex.R
import com.sydedex.activity.ImageDisplayActivity
import com.sydedex.activity.VideoPlayerActivity
import com.sydedex.model.Attachment
import com.sydedex.model.Image
import com.sydedex.utils.RoundedCornersTransformation
import com.sydedex.utils.Utils
import kotlinx.android.synthetic.main.adapter_attachment.view.*

class AttachmentAdapter(
    var attachment: ArrayList<Attachment>, var activity: Activity,
    var onAttachmentClick: OnAttachmentClick
) : RecyclerView.Adapter<AttachmentAdapter.ViewHolder>() {

    // Built on first use by getRequestOption and then reused for every image and video load.
    private var myOptions: RequestOptions? = null
    // Set from the parent in onCreateViewHolder, so it is ready before any bind or
    // getRequestOption call reads it.
    lateinit var mContext: Context

    // Replaces the whole list reference rather than merging into it, then redraws every row.
    fun addAttachment(attachment: ArrayList<Attachment>) {
        this.attachment = attachment
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        mContext = parent.context
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_attachment, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.apply {

            val model = attachment[position]
            // Only position 0 forwards a tap to onClick. Image and video rows replace this
            // listener below, so it stays only on add-button and document rows.
            ivAttachImage.setOnClickListener {
                if (position == 0) {
                    onAttachmentClick.onClick(position)
                }
            }

            ivCross.setOnClickListener {
                // The position captured here is the index the row was bound with, and that is what
                // the owner receives.
                onAttachmentClick.onDelete(position)
            }


            if (model.showAddBtn()) {
                ivPlay.visibility = View.GONE
                // Clearing first cancels any Glide load still pending on the recycled view, which
                // could otherwise overwrite the drawable set next.
                Glide.with(mContext).clear(ivAttachImage)
                ivAttachImage.setImageResource(R.drawable.ticket_add)
                ivCross.visibility = View.GONE
            } else {
                ivCross.visibility = View.VISIBLE
                // Branches test substrings of type in order, so type must be non-null here. For
                // example, "image/png" takes the image branch, "video/mp4" takes the video branch,
                // and "application/pdf" falls through to the document icon.
                when {
                    //Image
                    model.type!!.contains("image") -> {
                        ivPlay.visibility = View.GONE
                        Glide.with(mContext)
                            .load(model.path)
                            .apply(getRequestOption()!!)
                            .placeholder(R.drawable.ticket_image)
                            .into(ivAttachImage)

                        ivAttachImage.setOnClickListener {
                            showImageDialog(
                                activity,
                                model.path!!,
                                ivAttachImage, model.name!!, ""
                            )
                        }
                    }

                    //Video
                    model.type!!.contains("video") -> {
                        ivPlay.visibility = View.VISIBLE
                        Glide.with(mContext)
                            .load(model.path)
                            .apply(getRequestOption()!!)
                            .placeholder(R.drawable.ticket_video)
                            .into(ivAttachImage)

                        ivAttachImage.setOnClickListener {
                            // Path and name must be non-null when the tap happens, since both are
                            // force-unwrapped.
                            val intent = Intent(activity, VideoPlayerActivity::class.java)
                            intent.putExtra("url", model.path!!)
                            intent.putExtra("title", model.name!!)
                            activity.startActivity(intent)
                        }
                    }

                    //Other doc
                    else -> {
                        ivPlay.visibility = View.GONE
                        Glide.with(mContext).clear(ivAttachImage)
                        ivAttachImage.setImageResource(R.drawable.ticket_document)
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return attachment.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    interface OnAttachmentClick {
        fun onClick(position: Int)
        fun onDelete(position: Int)
    }

    // Uses name as the shared-element transition name for imageView, and passes time into the
    // Image unchanged.
    private fun showImageDialog(
        context: Activity,
        imgUrl: String,
        imageView: ImageView,
        name: String,
        time: String
    ) {
        try {

            // Returns without opening anything when Utils reports the tap as a repeat.
            if (!Utils.preventMultipleClicks())
                return

            val intent: Intent = Intent(context, ImageDisplayActivity::class.java)
            intent.putExtra("image", Image(imgUrl, imgUrl, name, time, name))
            intent.putExtra("isFromTicket", true)
            val activityOptions =
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                    context,
                    imageView,
                    name
                )
            context.startActivity(intent, activityOptions.toBundle())

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Builds the options once from mContext, with a rounded-corner bitmap transform, the same
    // drawable for placeholder and error, no animation and full disk caching. Later calls return
    // the cached object.
    private fun getRequestOption(): RequestOptions? {
        if (myOptions == null) {
            myOptions = RequestOptions.bitmapTransform(RoundedCornersTransformation(mContext, 7, 2))
                .placeholder(
                    ContextCompat.getDrawable(
                        mContext,
                        R.drawable.hippo_placeholder
                    )
                )
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(
                    ContextCompat.getDrawable(
                        mContext,
                        R.drawable.hippo_placeholder
                    )
                )
        }
        return myOptions
    }
}
