/*
 * Holds one list row: a text label plus two int image values, one before and one after the text,
 * each readable and replaceable through its getter and setter.
 */
package com.cyretec.alegra.app.model;

public class Contact {

	int dynamicImage;
	String listText;
	Object obj;
	int staticImage;

	public Contact(int startImage, String middleText, int endImage) {
		this.dynamicImage = startImage;
		this.listText = middleText;
		this.staticImage = endImage;
	}

	/**
	 * Sets only the text and the end image, so dynamicImage keeps its default of 0.
	 */
	public Contact(String text, int listArrow) {
		this.listText = text;
		this.staticImage = listArrow;
	}

	public int getDynamicImage() {
		return dynamicImage;
	}

	public void setDynamicImage(int dynamicImage) {
		this.dynamicImage = dynamicImage;
	}

	public String getListText() {
		return listText;
	}

	public void setListText(String listText) {
		this.listText = listText;
	}

	public int getStaticImage() {
		return staticImage;
	}

	public void setStaticImage(int staticImage) {
		this.staticImage = staticImage;
	}

}
