/*
 * Bundles one date string with a list of PeriodHtml entries and an optional parent PeriodHtml, as
 * a Serializable bean with plain accessors and no checks on its values.
 */
package aero.crewlounge.connect.mvp.model;

import java.io.Serializable;
import java.util.List;

public class GroupHtml implements Serializable{
	private String date;
	private List<PeriodHtml> htmlOfDay;
	private PeriodHtml htmlParent;

	public PeriodHtml getHtmlParent() {
		return htmlParent;
	}

	public void setHtmlParent(PeriodHtml htmlParent) {
		this.htmlParent = htmlParent;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<PeriodHtml> getHtmlOfDay() {
		return htmlOfDay;
	}

	public void setHtmlOfDay(List<PeriodHtml> htmlOfDay) {
		this.htmlOfDay = htmlOfDay;
	}

	public GroupHtml(){

	}
	/**
	 * Leaves htmlParent null, so a caller that needs a parent must call setHtmlParent afterwards.
	 */
	public GroupHtml(String date, List<PeriodHtml> htmlOfDay){
		this.date = date;
		this.htmlOfDay = htmlOfDay;
	}


}
