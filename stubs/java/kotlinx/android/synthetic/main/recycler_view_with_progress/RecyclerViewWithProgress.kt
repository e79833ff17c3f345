// Stand-in for the Kotlin Android Extensions synthetic properties of recycler_view_with_progress (plugin gone).
package kotlinx.android.synthetic.main.recycler_view_with_progress

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView

val Fragment.recyclerView: RecyclerView
    get() = view!!.findViewById(com.lannoren.appmakerstorenative.R.id.recyclerView)
