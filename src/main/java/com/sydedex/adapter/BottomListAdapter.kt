/*
 * Shows a list of strings, one per row in tvItem, and reports which row was tapped through the
 * OnItemClick the owner passes in.
 */
package com.sydedex.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sydedex.R
import kotlinx.android.synthetic.main.adapter_bottom_list.view.*

class BottomListAdapter(var arrList: ArrayList<String>,
                        var onItemClick: OnItemClick) :
    RecyclerView.Adapter<BottomListAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
           LayoutInflater.from(parent.context)
               .inflate(
                   R.layout.adapter_bottom_list, parent, false
               )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.apply {
            tvItem.text = arrList[position]
            // Only taps on the text view are caught, not on the rest of the row, and the index
            // sent is the position the row was bound with.
            tvItem.setOnClickListener {
                onItemClick.onCLick(position)
            }
        }
    }

    override fun getItemCount(): Int = arrList.size

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    interface OnItemClick{
        fun onCLick(position: Int)
    }
}
