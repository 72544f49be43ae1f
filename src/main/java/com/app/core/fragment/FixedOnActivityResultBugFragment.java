/*
 * Passes every activity result this fragment receives, after its own handling, on to each non-null
 * fragment in its child fragment manager, so nested fragments get results too.
 */
package com.app.core.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.List;

/**
 * 修复嵌套Fragment收不到onActivityResult的问题：把结果转发给子Fragment
 */
public class FixedOnActivityResultBugFragment extends Fragment {

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		List<Fragment> fragments = getChildFragmentManager().getFragments();
		for (Fragment fragment : fragments) {
			// The child fragment list can hold null slots where fragments were removed.
			if (fragment != null) {
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
}
