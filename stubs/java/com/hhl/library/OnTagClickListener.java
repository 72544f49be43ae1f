// Stand-in for FlowTagLayout (hhl) OnTagClickListener: told which tag of a FlowTagLayout was clicked.
package com.hhl.library;

import android.view.View;

public interface OnTagClickListener {
	/** Called with the clicked tag view and its adapter position. */
	void onItemClick(FlowTagLayout parent, View view, int position);
}
