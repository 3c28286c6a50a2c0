/*
 * Generic callback interface that delivers a clicked item of type T to its implementer.
 */
package tv.caldalin.android.zala.mobile.ui.views

interface OnItemClickListener<T> {
    fun onItemClick(item: T)
}
