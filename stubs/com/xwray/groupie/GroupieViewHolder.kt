// Stand-in for Groupie's com.xwray.groupie.GroupieViewHolder (Groupie, not served by any registry):
// the RecyclerView view holder that an Item binds.
package com.xwray.groupie

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class GroupieViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView)
