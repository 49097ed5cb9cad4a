/*
 * Pages through PeriodHtml entries, one HtmlViewContentFragment per page. Each fragment gets its
 * entry's HTML file name and a false toolbar flag in its arguments. setPrimaryItem keeps the page
 * in front in frag. getItemPosition answers POSITION_NONE so every page is rebuilt after
 * notifyDataSetChanged.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.mvp.model.PeriodHtml;
import aero.crewlounge.connect.mvp.view.fragments.HtmlViewContentFragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class HtmlViewPagerAdapter extends FragmentStatePagerAdapter {
	private List<PeriodHtml> mPeriodHTMLs;

	/* The currently shown HTML view content fragment */
	public HtmlViewContentFragment frag;

	public List<PeriodHtml> getHTMLs() {
		return mPeriodHTMLs;
	}
	
	public HtmlViewPagerAdapter(FragmentManager fm,	List<PeriodHtml> periodHTMLs) {
		super(fm);
		this.mPeriodHTMLs = periodHTMLs;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		/* Keep a reference to the current fragment */
		frag = (HtmlViewContentFragment) object;
		super.setPrimaryItem(container, position, object);
	}

	@Override
	public void setPrimaryItem(View container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}

	@Override
	public Fragment getItem(int position) {
		Bundle bundle = new Bundle();

		// Only the file's name is passed, not its path, under the key the fragment reads.
		bundle.putString("roster.listviewcontentfragment.key.HTML",mPeriodHTMLs.get(position).getHtmlFile().getName());
		bundle.putBoolean("roster.listviewcontentfragment.key.HTML.TOOLBAR",false);
		return HtmlViewContentFragment.newInstance(bundle);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The container is shared by all pages, so its tag holds the position most recently
		// instantiated, which may be a neighbour rather than the page in front.
		container.setTag(position);
		return super.instantiateItem(container, position);
	}
	
	
	@Override
	public int getCount() {
		// A null list gives zero pages.
		return mPeriodHTMLs != null ? mPeriodHTMLs.size() : 0;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The title is the entry's file name; it is null when the list is null or empty.
		return mPeriodHTMLs != null && mPeriodHTMLs.size() > 0 ? mPeriodHTMLs.get(position).getHtmlFile().getName() : null;
	}
	
	@Override
	public int getItemPosition(Object object) { /* Forces fragments to be recreated on notifyDataSetChanged */
		return POSITION_NONE;
	}
}
