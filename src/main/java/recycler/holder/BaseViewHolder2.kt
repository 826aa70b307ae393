package recycler.holder

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * A base [RecyclerView.ViewHolder] for custom usage.
 */
class BaseViewHolder2 constructor(convertView: View) : RecyclerView.ViewHolder(convertView) {

    private val views = SparseArray<View>()

    @Suppress("PropertyName")
    val `itemView` = convertView

    /**
     * Set the text of the given view.
     */
    fun setText(id: Int, text: CharSequence): BaseViewHolder2 {
        getView<TextView>(id).text = text
        return this
    }

    /**
     * Find the view that its corresponding id is given [id].
     * If the view is found the first time, then it will be cached in the holder.
     * Otherwise, the cached one will be returned.
     */
    fun <T : View> getView(@IdRes id: Int): T {
        // The result of findViewById is cached with no null check, so a missing id gives null here
        // and the cast throws.
        val cache: View? = views[id] ?: itemView.findViewById<View>(id).also { views.put(id, it) }
        @Suppress("UNCHECKED_CAST")
        return cache as T
    }

    /**
     * Find the view that its correspond id is given [id].
     * If the view is found the first time, then it will be cached in the holder.
     * Otherwise, the cached one will be returned.
     */
    fun <T : View> getViewOrNull(@IdRes id: Int): T? {
        // A miss is not cached, so every call with an absent id searches the tree again.
        val cache: View? = views[id] ?: itemView.findViewById<View?>(id)?.also { views.put(id, it) }
        @Suppress("UNCHECKED_CAST")
        return cache as? T
    }

    /**
     * Create holder.
     */
    companion object {

        fun create(context: Context, parent: ViewGroup, @LayoutRes layoutRes: Int): BaseViewHolder2 {
            // attachToRoot is false so that RecyclerView adds the item view itself, while parent
            // still provides the layout params.
            return fromView(LayoutInflater.from(context).inflate(layoutRes, parent, false))
        }

        fun fromView(itemView: View): BaseViewHolder2 {
            return BaseViewHolder2(itemView)
        }

    }

}
