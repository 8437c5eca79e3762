/*
 * Lock-screen pager with two pages, a left view and a centre view, created each time the pager is
 * attached to a window. initPages builds both views, passing the pager to them, and installs an
 * inner adapter that serves them from the pages list. It then posts a switch to index 1 so the
 * centre page shows first. The getters return null until the first attach.
 */
package com.lantevel.quasavel.ui.activity.lockactivity.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.quasavel.ui.LockScreenCenterView;
import app.quasavel.ui.LockScreenLeftView;

import java.util.ArrayList;

public class ScreenViewpager extends ViewPager {
	private LockScreenLeftView leftView;
	private LockScreenCenterView centerView;
	private ArrayList<View> pages = new ArrayList<View>();
	private Context mContext = null;

	public ScreenViewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public ScreenViewpager(Context context) {
		super(context);
		mContext = context;
	}

	public LockScreenLeftView getLeftView() {
		return leftView;
	}

	public LockScreenCenterView getCenterView() {
		return centerView;
	}

	private PagerAdapter pagerAdapter = new PagerAdapter() {

		@Override
		public int getCount() {
			// A null list counts as no pages.
			return pages == null ? 0 : pages.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are plain views, so the adapter adds and removes them from the container
			// directly.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pages.get(position));
			return pages.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		

		@Override  
        public int getItemPosition(Object object) {  
            // Reporting every item as gone makes any notifyDataSetChanged rebuild both pages.
            return POSITION_NONE;  
        }
		
	};
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		initPages();
	}
	

	private void initPages() {
		// A limit of 2 covers more than the two pages, so neither is destroyed while swiping.
		this.setOffscreenPageLimit(2);
		setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
		leftView = new LockScreenLeftView(mContext, this);
		centerView = new LockScreenCenterView(mContext, this);

		// A fresh list on each attach replaces the views from any earlier attach.
		pages = new ArrayList<View>();

		pages.add(leftView);
		pages.add(centerView);

		this.setAdapter(pagerAdapter);
		// Posting defers the page switch until after the current call finishes and the adapter is
		// in place; with no-arg Handler construction, the calling thread's looper runs it.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				setCurrentItem(1);
			}
		},0 );
		

	}

	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		System.gc();
	}
	
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		
		
		if (visibility == VISIBLE&&centerView!=null){
		}
	}
}
