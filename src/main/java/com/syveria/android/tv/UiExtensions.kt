/*
 * ImageView extensions that load a network URL (with an optional error drawable) or a drawable
 * resource into the view through Glide.
 */
package com.syveria.android.tv

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide

fun ImageView.loadNetworkImage(url:String?,@DrawableRes error:Int? = null){
    Glide.with(this).load(url).error(error).into(this)
}

fun ImageView.load(@DrawableRes url:Int?){
    Glide.with(this).load(url).into(this)
}
