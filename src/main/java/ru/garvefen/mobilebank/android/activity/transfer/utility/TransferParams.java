/*
 * Base for transfer parameter sets. Each subclass builds a list of Param descriptors in setParams,
 * and the constructor stores it in a static field, then records getid and getType. Because the
 * list is static, every instance and the static getParams see the list of the most recently
 * constructed subclass, not their own. Select parameters hold string items whose first two
 * characters act as the code that getListItemByCode and getListItemIndexByCode match.
 */
package ru.garvefen.mobilebank.android.activity.transfer.utility;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

public abstract class  TransferParams {

	private String id;
	private String type;
	
	public static int TYPE_TEXT_FIELD = 1;
	public static int TYPE_SELECT = 2;
	public static int TYPE_DATE = 3;
	
	public static int INPUT_ANY = 1;
	public static int INPUT_NUM = 2;
	public static int INPUT_DATE = 3;

	/**
	 * Replaced, not appended to, by each constructor call. Until one runs, it is an empty list.
	 */
	private static List<Param> params = new ArrayList<Param>();

	public TransferParams(Resources res) {
		// setParams runs before the subclass constructor body and field initialisers, so it must
		// not rely on subclass state set elsewhere.
		params = setParams(res);
		id = getid();
		type = getType();
	}

	public static List<Param> getParams() {
		return params;
	}

	public Param getParamByName(String pName) {
		for (Param p : params) {
			if (p.paramName.equals(pName))
				return p;
		}
		return null;
	}

	abstract List<Param> setParams(Resources res);

	/**
	 * Returns the first item whose first two characters equal code, or null when none match or
	 * code is null. Every item must be at least two characters long, or substring throws.
	 */
	public static String getListItemByCode(String code, List<String> list) {
		for (String item : list) {
			if (item.substring(0, 2).equals(code))
				return item;
		}
		return null;
	}

	/**
	 * paramName must name a parameter in the current static list. Otherwise getParamByName returns
	 * null and this call throws NullPointerException. idx starts at -1 and is incremented before
	 * each test, so for items "AB x" and "CD y", code "CD" gives 1.
	 */
	public int getListItemIndexByCode(String code, String paramName) {
		List<String> list = getParamByName(paramName).getParamList();
		int idx=-1;
		for (String item : list) {
			idx++;
			if (item.substring(0, 2).equals(code)) 
				return idx;
		}
		return -1;
	}

	public abstract String getid();

	public abstract String getType();
	
	/**
	 * Inner, not static, so each Param is created within a TransferParams instance, as setParams
	 * does. Text fields carry bounds and an error message, while selects and dates pass 0, 0 and
	 * an empty message.
	 */
	public class Param {

		private String paramName;
		private String caption;
		private boolean req;
		private int type;
		private int inputType;
		private int min;
		private int max;
		private String errorMessage;
		/**
		 * Defaults to an empty list, so getParamList on a text field returns an empty list rather
		 * than null.
		 */
		private List<String> paramList = new ArrayList<String>();

		public Param(String paramName, String caption, boolean req, int type, int inputType, int min, int max,
				String errorMessage) {
			this.paramName = paramName;
			this.caption = caption;
			this.req = req;
			this.type = type;
			this.inputType = inputType;
			this.min = min;
			this.max = max;
			this.errorMessage = errorMessage;
		}

		public void setParamList(List<String> paramList) {
			this.paramList = paramList;
		}

		public List<String> getParamList() {
			return paramList;
		}
		
		public String getParamName() {
			return paramName;
		}

		public boolean isReq() {
			return req;
		}

		public int getType() {
			return type;
		}

		public int getInputType() {
			return inputType;
		}

		public int getMin() {
			return min;
		}

		public int getMax() {
			return max;
		}

		public String getErrorMessage() {
			return errorMessage;
		}
		public String getCaption() {
			return caption;
		}
	}

}
