/*
 * Displays four fixed category entries, each made of an image and a label, taken from the
 * todaysale_category layout. The two-argument constructor, used when the view is declared in XML,
 * inflates that layout into this view. onFinishInflate then runs the four init methods. Each init
 * method finds its container by id, then finds the image and text inside it, and sets a hard-coded
 * drawable and string. The init methods read viewLayout, which only the two-argument constructor
 * assigns.
 */
package com.welnevan.hg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnevan.hg.R;

public class TodaysaleCategoryView extends LinearLayout
{
	/**
	 * Root that holds the inflated category layout; the four init methods search their containers
	 * from here.
	 */
	private LinearLayout viewLayout;

	private ImageView todaysale_category_imageView1;
	private ImageView todaysale_category_imageView2;
	private ImageView todaysale_category_imageView3;
	private ImageView todaysale_category_imageView4;

	private TextView todaysale_category_textView1;
	private TextView todaysale_category_textView2;
	private TextView todaysale_category_textView3;
	private TextView todaysale_category_textView4;

	private LinearLayout todaysale_category1_Linear;
	private LinearLayout todaysale_category2_Linear;
	private LinearLayout todaysale_category3_Linear;
	private LinearLayout todaysale_category4_Linear;

	public TodaysaleCategoryView(Context context)
	{
		super(context);
	}

	public TodaysaleCategoryView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * The category layout is inflated into this view here, so that it shows and exists by the
	 * time onFinishInflate looks up its children.
	 */
	public TodaysaleCategoryView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Passing this as the root attaches the layout's children to this view, and View.inflate
		// returns the root itself. So viewLayout is this same object, and the cast to LinearLayout
		// holds.
		viewLayout = (LinearLayout) View.inflate(getContext(), R.layout.todaysale_category, this);
	}

	@Override
	protected void onFinishInflate()
	{
		// The XML inflater calls this once the view and its children are in place. The super call
		// comes first, as the framework expects, before the children are looked up.
		super.onFinishInflate();

		// The four steps touch separate views, so their order does not matter. Each one needs its
		// container id present in the layout; a missing id yields null, and the next findViewById
		// call throws.
		initCategory1();
		initCategory2();
		initCategory3();
		initCategory4();
	}

	/**
	 * Image and text are searched inside the category's own container, not the whole layout, so
	 * their ids only need to be unique within it.
	 */
	private void initCategory1()
	{
		todaysale_category1_Linear = (LinearLayout) viewLayout.findViewById(R.id.todaysale_category1_Linear);

		todaysale_category_imageView1 = (ImageView) todaysale_category1_Linear
				.findViewById(R.id.todaysale_category_imageView1);
		todaysale_category_imageView1.setImageResource(R.drawable.on_sales);

		todaysale_category_textView1 = (TextView) todaysale_category1_Linear
				.findViewById(R.id.todaysale_category_textView1);
		todaysale_category_textView1.setText("今日特卖");
	}

	private void initCategory2()
	{

		// Same pattern as category 1, with the second container, image and label.
		todaysale_category2_Linear = (LinearLayout) viewLayout.findViewById(R.id.todaysale_category2_Linear);

		todaysale_category_imageView2 = (ImageView) todaysale_category2_Linear
				.findViewById(R.id.todaysale_category_imageView2);

		todaysale_category_imageView2.setImageResource(R.drawable.qq);

		todaysale_category_textView2 = (TextView) todaysale_category2_Linear
				.findViewById(R.id.todaysale_category_textView2);

		todaysale_category_textView2.setText("9.9专场");

	}

	private void initCategory3()
	{
		// Same pattern again for the third entry.
		todaysale_category3_Linear = (LinearLayout) viewLayout.findViewById(R.id.todaysale_category3_Linear);

		todaysale_category_imageView3 = (ImageView) todaysale_category3_Linear
				.findViewById(R.id.todaysale_category_imageView3);

		todaysale_category_imageView3.setImageResource(R.drawable.onesale);

		todaysale_category_textView3 = (TextView) todaysale_category3_Linear
				.findViewById(R.id.todaysale_category_textView3);

		todaysale_category_textView3.setText("一折特卖");

	}

	private void initCategory4()
	{
		// Fourth and last entry, same lookup-then-set pattern.
		todaysale_category4_Linear = (LinearLayout) viewLayout.findViewById(R.id.todaysale_category4_Linear);

		todaysale_category_imageView4 = (ImageView) todaysale_category4_Linear
				.findViewById(R.id.todaysale_category_imageView4);

		todaysale_category_imageView4.setImageResource(R.drawable.announce);

		todaysale_category_textView4 = (TextView) todaysale_category4_Linear
				.findViewById(R.id.todaysale_category_textView4);

		todaysale_category_textView4.setText("明日预告");

	}
}
