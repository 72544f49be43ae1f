/*
 * Holds two public lists of Drawable, each created empty, so neither is null unless reassigned.
 */
package com.welnevan.hg.eventbus;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class IndexCategoryTitle {

	public List<Drawable> normal_bgs=new ArrayList<Drawable>();

	public List<Drawable> action_bgs=new ArrayList<Drawable>();
}
