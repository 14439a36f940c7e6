/*
 * Enum whose constants each name a SpManager key, their toString (the constant name unless
 * overridden), with a default value. Typed getters cast that default to the requested type, so a
 * constant must be read with the type of its default.
 */
package com.garrimex.usercenter.common;

import com.garrimex.base.manager.sp.SpManager;

public enum PreferenceClient {

	;

	private Object defValue;

	PreferenceClient(Object defValue) {
		this.defValue = defValue;
	}

	public Object getDefVal() {
		return defValue;
	}

	public void setBoolean(boolean value) {
		SpManager.getInstance().set(this.toString(), value);
	}

	public boolean getBoolean(){
		return SpManager.getInstance().get(this.toString(),(boolean) defValue);
	}

	public void setInt(int value) {
		SpManager.getInstance().set(this.toString(), value);
	}

	public int getInt(){
		return SpManager.getInstance().get(this.toString(),(int) defValue);
	}

	public void setStr(String value) {
		SpManager.getInstance().set(this.toString(), value);
	}

	public String getStr(){
		return SpManager.getInstance().get(this.toString(),(String) defValue);
	}


}
