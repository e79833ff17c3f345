/*
 * Holds the views of one RSS row so the adapter can fill in the title, description, picture, date
 * and favorite mark without looking them up again.
 */
package com.lannoren.appmakerstorenative.fragments.rss

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import id.instapp.apps.appDemoAppXanoco.R

/*
RSS ViewHolder
*/
class ViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
    /**
     * Each view is looked up once, when the holder is created.
     */
    val tvTitle = convertView.findViewById(R.id.tvTitle) as TextView
    val tvDescription = convertView.findViewById(R.id.tvDescription) as TextView
    val ivPicture = convertView.findViewById(R.id.ivPicture) as ImageView
    val ivFavoriteMark = convertView.findViewById(com.lannoren.appmakerstorenative.R.id.ivFavoriteMark) as ImageView
    val tvDate = convertView.findViewById(com.lannoren.appmakerstorenative.R.id.tvDate) as TextView
}
