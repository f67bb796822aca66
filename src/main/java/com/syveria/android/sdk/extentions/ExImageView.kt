/*
 * Extension functions that hand image loading for an ImageView to Glide. The image can come from a
 * plain URL, a URL with request headers, an asset path or a drawable resource. Each call starts a
 * Glide request tied to the view and puts the result into that same view.
 */
package com.syveria.android.sdk.extentions

import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.Glide as GlideApp

fun ImageView.loadNetworkImage(url: String?, @DrawableRes error: Int? = null){
    GlideApp.with(this)
        .load(url)
        .error(error)
        .into(this)
}

/**
 * A null or empty url becomes a null model, so nothing is fetched. The header map is sent as the
 * GlideUrl headers, and the disk cache is turned off.
 */
fun ImageView.loadGlideUrl(url:String?, headers: Map<String,String>){
    GlideApp.with(this)
        .load(if (url.isNullOrEmpty()) null else GlideUrl(url){headers})
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .into(this)
}

/**
 * Works like loadGlideUrl, but decodes the result as a Bitmap.
 */
fun ImageView.loadGlideUrlBitmap(url:String?, headers: Map<String,String>){
    GlideApp.with(this)
        .asBitmap()
        .load(if (url.isNullOrEmpty()) null else GlideUrl(url){headers})
        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
        .into(this)
}

fun ImageView.loadAsset(assetPath: String?){
    GlideApp.with(this)
        .load("file:///android_asset/${assetPath}")
        .into(this)
}

/**
 * The res attribute lets data binding layouts pass a drawable id straight to Glide.
 */
@BindingAdapter("res")
fun ImageView.loadResource(resourceId: Int?) {
    Glide.with(this)
        .load(resourceId)
        .into(this)
}
