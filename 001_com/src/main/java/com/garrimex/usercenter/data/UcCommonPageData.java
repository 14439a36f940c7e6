/*
 * Declares an empty PageData subclass that inherits all behavior unchanged.
 */
package com.garrimex.usercenter.data;

import com.garrimex.base.ui.page.PageData;

public class UcCommonPageData extends PageData{
}
